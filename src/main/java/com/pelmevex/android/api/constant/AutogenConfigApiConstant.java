/*
 * Declares the string keys of the configuration data, which the existing comments group into
 * request and response version, forum id, config and board lists, board categories, display styles
 * and image ratio, show flags for time, sign-in and weather, modules, components, and the topics,
 * categories and links they point to.
 */
package com.pelmevex.android.api.constant;

/**
 * Fields of an interface are implicitly public static final, so each key is a compile-time
 * constant that implementing classes can use without qualification. REQ_VERSION and RES_VERSION
 * both hold "version", so one key name serves both the request and the response. Code must refer
 * to the constant names exactly as declared, since only the value appears in the data.
 */
public interface AutogenConfigApiConstant {

    // 请求时版本号
    String REQ_VERSION                 = "version";
    // 返回时版本号
    String RES_VERSION                 = "version";
    // 配置文件的forum id
    String RES_FORUM_ID                = "forum_id";
    // 配置项列表
    String CONFIG_LIST                 = "config_list";
    // 栏目项列表
    String CLIENT_BOARD                = "client_board";
    // 城市查询设置
    String CITY_QUERY_SETTING          = "city_query_setting";
    // 设置
    String SETTINGS                    = "settings";
    // 广场版块
    String SQUARE                      = "square";
    // 板块id
    String BOARD_ID                    = "board_id";
    // 板块列表
    String BOARD_LIST                  = "board_list";
    // 板块分类id
    String BOARD_CATEGORY_ID           = "board_category_id";
    // 板块分类名称
    String BOARD_CATEGORY_NAME         = "board_category_name";
    // 板块分类图标地址
    String BOARD_CATEGORY_IMG_URL      = "board_category_img_url";
    // 板块分类类型
    String BOARD_CATEGORY_TYPE         = "board_category_type";
    // 板块分类排序
    String BOARD_CATEGORY_SORT         = "board_category_sort";
    // 板块样式
    String BOARD_DISPLAY               = "board_display";
    // 发布
    String PUBLISH                     = "publish";
    // 列表或板块
    String LIST_OR_BOARD               = "list_or_board";
    // 版式
    String STYLE                       = "style";
    // 列表样式
    String LIST_DISPLAY                = "list_display";
    // 详情样式
    String DETAIL_DISPLAY              = "detail_display";
    // 图片比例
    String RATIO                       = "ratio";
    // 是否显示时间
    String IS_SHOW_TIME                = "is_show_time";
    // 是否显示签到
    String SHOW_SIGN_IN                = "show_sign_in";
    // 是否显示天气
    String SHOW_WEATHER                = "show_weather";
    // 天气设置
    String WEATHER                     = "weather";
    // 动作类型
    String ACTION_TYPE              = "action_type";
    // 请求地址
    String BASE_URL                    = "base_url";
    // 配置组件列表
    String COMPONETS                   = "componets";
    // 图片地址
    String IMAG_URL                    = "img_url";
    // 列表
    String LIST                        = "list";
    // 模块id
    String MODULE_ID                   = "module_id";
    // 模块名称
    String MODULE_NAME                 = "module_name";
    // 模块状态
    String MODULE_STATUS               = "module_status";
    // 模块图标
    String MODULE_ICON                 = "module_icon";
    // 模块类型
    String MODULE_TYPE                 = "module_type";
    // 资源类型
    String SOURCE_TYPE                 = "source_type";
    // 主题id
    String TOPIC_ID                    = "topic_id";
    // 分类id
    String CATEGORY_ID                 = "category_id";
    // 主题类型
    String TOPIC_TYPE                  = "topic_type";
    // 链接
    String LINK                        = "link";
    // 页面配置内容
    String PAGE_CONFIG_LIST            = "page_config_list";
    // 数据内容
    String DATA                        = "data";
    // 组件描述
    String COMPOENT_DESC               = "component_desc";
    // 组件名称
    String COMPOENT_NAME               = "component_name";
    // 组件类型
    String COMPOENT_TYPE               = "component_type";
    // 组件图片
    String COMPOENT_IMAGE              = "component_image";
    // 组件位置
    String COMPOENT_POSITION           = "component_position";
    // 类型
    String TYPE                        = "type";
    // 位置
    String POSITION                    = "position";
    // 是否更新过
    String IS_UPDATE                   = "is_update";
    // 是否有投票
    String IS_POLL                     = "is_poll";
    // 板块分类
    String BOARD_CATEGORIES            = "board_categories";
}
