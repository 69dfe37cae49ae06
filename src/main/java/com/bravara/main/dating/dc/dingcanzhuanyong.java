package com.bravara.main.dating.dc;

// 订餐专用的数据项
public class dingcanzhuanyong {
}
