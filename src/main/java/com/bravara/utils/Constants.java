/*
 * Gathers the web-service endpoints and shared keys used across the app as public static final
 * strings. Most endpoints sit under one campus host and are grouped by service path: DshApp for
 * news, markets, messages and system settings, cyfwWcf for canteen ordering, SspService for
 * service progress, and RspService for repairs. Callers either use a URL as it is or add an id or
 * query value to it. The class has no state or methods.
 */
package com.bravara.utils;

public class Constants {
	/**
	 * Login is the only endpoint here on https; all the others use plain http.
	 */
	public static final String APP_LOGIN = "https://campus.example/pc/loginwcf/login";
	public static final String APP_ARGS = "http://campus.example/dshwcf/DshApp/GetAppSys";// 获取系统参数
	/**
	 * These two module-list endpoints share one path and differ only in the last path segment, so
	 * they return separate module lists from the same service method.
	 */
	public static final String APP_MODULES_MORE = "http://campus.example/dshwcf/DshApp/GetAppNav/1";// 应用中心模块列表
	public static final String APP_MODULES_TWO = "http://campus.example/dshwcf/DshApp/GetAppNav/0";// 应用中心模块列表
	public static final String APP_MODULES_dongtai = "http://campus.example/dshwcf/DshApp/GetAppSubject";// 应用中心动态专题
	public static final String PERSON_PHOTO = "http://campus.example/pc/UserAvatar";// 个人头像
	public static final String WELCOME = "http://campus.example/dshwcf/DshApp/GetWapPic";// 欢迎界面，获取图片
	public static final String DT_MAIN_PICS = "http://campus.example/dshwcf/DshApp/GetAppPic";// 动态--首页商轮播图片
	public static final String XWTZ_MAIN_PICS = "http://campus.example/dshwcf/DshApp/getnewspic";// 新闻头图片
	// 新闻通知
	public static final String XWTZ_MAIN_LIST = "http://campus.example/dshwcf/DshApp/GetNewsList";
	public static final String XWTZ_ITEM_INFO = "http://campus.example/dshwcf/DshApp/GetNewsInfo";
	// 服务指南主界面
	public static final String FWZN_MAIN_LIST = "http://campus.example/dshwcf/DshApp/GetSiteServiceList";


	
	
	/** 新的配置********************************************************************************************** **/
	public static final String url_basic = "http://203.0.113.25";
	
	/**
	 * Ends with a slash, so a relative method path is added straight after it.
	 */
	public static final String url_szyx = "http://portal.example/welcomewcf/";
	

	// 二手市场接口path配置********************************************************************************** **/
	public static final String ESSC_DELETE = "http://campus.example/dshwcf/DshApp/Delmarket";// 二手市场删除接口
	/**
	 * These endpoints call the same list, detail and type methods that the lost-and-found section
	 * uses, under this market section's own names.
	 */
	public static final String ESSC_MAIN_LIST = "http://campus.example/dshwcf/DshApp/GetLostgetList";// 二手市场--主界面list
	public static final String ESSC_ITEM_INFO = "http://campus.example/dshwcf/DshApp/GetLostgetInfo";// 二手市场--详情
	public static final String ESSC_MARKET_TYPE = "http://campus.example/dshwcf/DshApp/GetMarketType";// 二手市场--类型
	
	// 失物招领接口path配置********************************************************************************** **/
	public static final String SWZL_TYPE = "http://campus.example/dshwcf/DshApp/GetLostgetType";// 失物招领--类型
	public static final String SWZL_DELETE = "http://campus.example/dshwcf/DshApp/Dellostget";// 失物招领--删除

	// 大食代接口path配置********************************************************************************** **/
	// 收货地址
	public static final String DC_ADDRESS_LIST = "http://campus.example/cyfw/cyfwWcf/GetAddressList";// 餐厅服务--获取收货地址
	public static final String DC_ADDRESS_DEFAULT = "http://campus.example/cyfw/cyfwWcf/SetAddress";// 餐厅服务--设为默认收货地址
	public static final String DC_ADDRESS_SAVE = "http://campus.example/cyfw/cyfwWcf/SaveAddress";// 餐厅服务--保存收货地址
	public static final String DC_ADDRESS_DELETE = "http://campus.example/cyfw/cyfwWcf/DelAddress";// 餐厅服务--删除收货地址
	// 餐厅信息
	public static final String DC_CANTING_PIC_PREFIX = "http://campus.example/cyfw/LinkImg.ashx?id=";// 餐厅图片前缀
	public static final String DC_CANTING_LIST = "http://campus.example/cyfw/cyfwWcf/GetCtxxList";// 餐厅服务--餐厅信息列表
	public static final String DC_CANTING_CPLB_LIST = "http://campus.example/cyfw/cyfwWcf/GetCplbList";// 餐厅服务--菜品类别表
	public static final String DC_CANTING_CPXX_LIST = "http://campus.example/cyfw/cyfwWcf/GetCpxxList";// 餐厅服务--菜品信息
	public static final String DC_SC_TIME_LIST = "http://campus.example/cyfw/cyfwWcf/GetCanTingTime";// 餐厅服务--获取送餐时间
	// 保存菜单信息
	public static final String DC_ORDER_SAVE ="http://campus.example/cyfw/cyfwWcf/SaveBookInfo";
	/**
	 * Ends with a slash, so a caller adds the final path segment before making the request.
	 */
	public static final String DC_NOT_ACCEPT_NUM = "http://campus.example/cyfw/cyfwWcf/GetNotAcceptCount/";// 餐厅服务--待受理订单数
	
	// 消息机构path配置********************************************************************************** **/
	public static final String WODE_MSG_LIST = "http://campus.example/dshwcf/DshApp/GetMyMsgList";// 消息列表
	public static final String WODE_MSG_INFO = "http://campus.example/dshwcf/DshApp/GetMyMsgInfo";// 消息详情
	
	// 服务进度接口********************************************************************************** **/
	public static final String FWJD_FWLX = "";// 服务类型
	/**
	 * The project list is fixed to one path argument here; the rest of this group are bare method
	 * paths under SspService.
	 */
	public static final String FWJD_FWXM = "http://campus.example/sspwcf/SspService/projectlist/0";// 服务项目
	public static final String FWJD_REPLY_ISOFFICIAL = "http://campus.example/sspwcf/SspService/isGfhf";// 是否官方回复
	public static final String FWJD_UNPRAISE = "http://campus.example/sspwcf/SspService/repriase";// 取消点赞
	public static final String FWJD_PRAISE = "http://campus.example/sspwcf/SspService/topriase";// 点赞
	public static final String FWJD_SSP_ARGS = "http://campus.example/sspwcf/SspService/getSetSys";// 获取系统参数
	public static final String FWJD_MAIN_LIST = "http://campus.example/sspwcf/SspService/GetSSPList";// 获取列表
	public static final String FWJD_TERRIBLE_WORDS = "http://campus.example/sspwcf/SspService/getSSPKeyword";// 触发审核的敏感词
	public static final String FWJD_GT_EDIT = "http://campus.example/sspwcf/SspService/editContent";// 编辑内容
	public static final String FWJD_REPLY ="http://campus.example/sspwcf/SspService/savebaseinfpost";// 回复
	public static final String FWJD_REPLY_LIST = "http://campus.example/sspwcf/SspService/getReplayList";// 获取回复列表
	public static final String FWJD_ITEM_INFO = "http://campus.example/sspwcf/SspService/getBaseModel";// 获取详情
	public static final String FWJD_ITEM_PICS = "http://campus.example/sspwcf/SspService/getPhotoList";// 获取图片列表
	public static final String FWJD_ITEM_ZHUANDAN = "http://campus.example/sspwcf/SspService/getRights";// 信息转单
	public static final String FWJD_ITEM_SL = "http://campus.example/sspwcf/SspService/sl";// 受理
	public static final String FWJD_NOT_ACCEPT_NUM = "http://campus.example/sspwcf/SspService/getNotAcceptCount";// 未受理数量
	// 维修服务接口
	public static final String WXFW_ARGS = "http://campus.example/rspwcf/RspService/getRepairSetSys";// 获取维修系统参数
	/**
	 * Repair acceptance has the same sl method name as the service-progress one but lives under
	 * the RspService path, so the two must not be swapped.
	 */
	public static final String WXFW_ITEM_SL = "http://campus.example/rspwcf/RspService/sl";
	public static final String WXFW_NOT_ACCEPT_NUM = "http://campus.example/rspwcf/RspService/getslcount/sl";// 未受理数量
	public static final String WXFW_NOT_WANGONG_NUM = "http://campus.example/rspwcf/RspService/wxwgcount";
	/**
	 * Ends with a slash, unlike the other repair count endpoints, so a caller must add a path
	 * value to it.
	 */
	public static final String WXFW_NOT_ACCEPT_NUM1 = "http://campus.example/rspwcf/RspService/getslcountmx/";
	public static final String WXFW_NOT_WANCHENG_NUM = "http://campus.example/rspwcf/RspService/wgwccount";
	public static final String WXFW_ACCEPT_BH_REASONS = "http://campus.example/rspwcf/RspService/getRepair_RejectList";
	public static final String WXFW_SL_RIGHTS = "http://campus.example/rspwcf/RspService/getRepair_SlRights";
	public static final String WXFW_WGQX = "http://campus.example/rspwcf/RspService/getRepair_WgRights";

	/**
	 * These two constants hold the same base host under different names; changing one does not
	 * change the other.
	 */
	public static final String NanJingyuming = "http://campus.example";
	public static final String BASE_ADDRESS = "http://campus.example";
	/**
	 * A separate host with an explicit port, used instead of the campus base for its own requests.
	 */
	public static final String BASE_water = "http://203.0.113.131:8080";
	// 所需参数值key
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

}
