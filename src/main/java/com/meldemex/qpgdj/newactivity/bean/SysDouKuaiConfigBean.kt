package com.meldemex.qpgdj.newactivity.bean

/**
 * Server settings from index/sys_config: ad switches, versions, login options and contact data.
 */
class SysDouKuaiConfigBean {
    var init_ad = 0
    var sigmob_appid = ""
    var youmeng_appkey = ""
    var ecpm_count = ""
    var chaping_shortplay = 0
    /**
     * Copied into DramaDetailActivity.chapingStatus on a code 1 reply.
     */
    var chapingstatus = 0
    var index_chaping_ad = ""
    var index_chaping_time = ""
    var index_rv_ad = 0
    /**
     * 0 hides the drama red-pack bar, and any other value shows it.
     */
    var shortplay_money = 0
    var appversioncode = ""
    var android_download_url = ""
    var app_beianhao = ""
    var kefulinkimg = ""
    var kefu_weixin = ""
    var kefu_email = ""
    var sms_open = 0
    var wxappid = ""
}
