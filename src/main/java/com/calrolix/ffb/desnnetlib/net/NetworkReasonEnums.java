package com.calrolix.ffb.desnnetlib.net;

public enum NetworkReasonEnums {

    LOCREASON,//本地错误

    RETURNFALSE,//服务器返回false

    DATA_ERROR,//数据格式Erro

    PWDERR,//密码错误

    NODATA//没数据

}
