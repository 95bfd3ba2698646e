/*
 * Plain settings holder with public mutable fields, filled one by one (as
 * TPRNActivity.buildLoadConfig does); unset fields stay null or zero.
 */
package com.jaltatia.rnsdk.loadmanager;

public class ScriptLoadConfig {

    //脚本加载方式
    public TPReactActivity.ScriptType scriptType;
    //插件ID(插件加载方式)
    public String pluginId;
    //插件中bundle文件名(插件加载方式)
    public String fileName;
    //索引(插件加载方式)
    public String index;
    //插入图片文件(插件加载方式)
    public int imageRes;
    //插件图片文件的真实路径(插件加载方式)
    public String realImgFilePath;

}
