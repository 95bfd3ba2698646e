package com.jaltatia.tppluginmanager.bean

//通用bean
class CommonBean(
    val error_code: Int =-1
){

}
