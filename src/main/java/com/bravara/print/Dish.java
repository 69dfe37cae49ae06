package com.bravara.print;

// 送餐单上的一道菜
public class Dish {
}
