/*
 * Names the ways data is exchanged with outside systems, each with a key and a label.
 */
package com.selbelor.enumerate;

public enum IntegrationTypeEnum {
    
    NORMAL_SAP("NormalSAP", "标准SAP"),
    NORMAL_MIDDLE("NormalMiddleTable", "标准中间表"),
    SAP("SAP", "SAP"),
    WEBSERVICE("WebService", "Web Service");
    
    private final String value;
    private final String desc;

    IntegrationTypeEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
    
    /**
     * Compares against hard-coded keys and texts instead of the constants. For "SAP" it returns
     * 自定义SAP, while SAP.getDesc() gives SAP. An unknown key is returned unchanged, and a null key
     * throws NullPointerException.
     */
    public static String getDesc(String key) {
    	if(key.equals("NormalSAP")) {
    		return "标准SAP";
    	} else if(key.equals("NormalMiddleTable")) {
    		return "标准中间表";
    	} else if(key.equals("SAP")) {
    		return "自定义SAP";
    	}else if(key.equals("WebService")) {
    		return "Web Service";
    	}else {
    		return key;
    	}
    }
}
