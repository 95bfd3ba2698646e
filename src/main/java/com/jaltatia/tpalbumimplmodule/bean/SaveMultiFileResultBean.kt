package com.jaltatia.tpalbumimplmodule.bean

//多文件保存结果
data class SaveMultiFileResultBean(val saveFilePaths: Array<String>?, val indexFilePath: String?) {
}
