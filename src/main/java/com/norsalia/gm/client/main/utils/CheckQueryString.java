package com.norsalia.gm.client.main.utils;

/**
 * 可检查、提取、移除 url query string
 *
 */
public class CheckQueryString {

	/**
	 * 从url中移除指定参数键值对
	 * @param key
	 * @param url
	 * @return
	 */
	public static String RemoveKeyAndVal(String key, String url){
		// Drops the first "key=value" text plus one adjoining '&'; with neither neighbour the '?'
		// goes too, e.g. "a.html?k=1" becomes "a.html".
		if(url.indexOf(key+"=")!=-1){
			String oldKeyAndVal=key+"="+GetValWithPara(key, url);
			if(url.indexOf(oldKeyAndVal+"&")!=-1){
				url=url.replace(oldKeyAndVal+"&", "");
			}else{
				if(url.indexOf("&"+oldKeyAndVal)!=-1){
					url=url.replace("&"+oldKeyAndVal, "");
				}else{
					url=url.replace(oldKeyAndVal, "").replace("?", "");
				}
			}
		}
		return url;
	}

	/**
	 * 通过参数键名，获取值
	 * @param key  参数名
	 * @param url  url链接地址
	 * @return String
	 */
	public static String GetValWithPara(String key, String url){
		// Returns "" when the key is missing or has no value; a value containing '=' also gives
		// "", since split yields more than two parts. Example: "p?a=1&b=2" with "b" gives "2".
		String result="";
		String temp="";
		if(url.indexOf("&")!=-1){
			String[] arr=url.split("&");
			String kv="";//保存键值对
			String k="";//保存键
			String v="";//保存值
			for(int j=0;j<arr.length;j++){
				kv=arr[j];
				// 不含"="的片段跳过
				if(kv.indexOf("=")!=-1){
					String[]kvary=kv.split("=");
					if(kvary.length==2){
						k=kvary[0];
						v=kvary[1];
					}else{
						k=kvary[0];
						v="";
					}
					k=k.substring(k.indexOf("?")+1);// 完整URL的第一个参数前带有"路径?"
					if(k.equals(key)){
						result=v;
						break;
					}
				}
			}
		}else{
			if(url.indexOf("=")!=-1){
				String k="",v="";
				String[]kvary=url.split("=");
				if(kvary.length==2){
					k=kvary[0];
					v=kvary[1];
				}else{
					k=kvary[0];
					v="";
				}
				k=k.substring(k.indexOf("?")+1);// 完整URL的第一个参数前带有"路径?"
				if(k.equals(key)){
					temp=v;
				}
			}else{
				temp="";
			}
			result=temp;
		}
		return result;
	}

	/**
	 * 设置参数键值对
	 * @param url
	 * @param key
	 * @param val
	 * @return
	 */
	public static String SetKeyAndVal(String url, String key, String val){
		// No '?' appends "?key=val"; a present key has its old pair replaced; otherwise "&key=val"
		// is appended. Example: "p?a=1" with ("a", "2") gives "p?a=2". Values are not encoded.
		String result=null;
		if(url.indexOf("?")==-1){
			result=url+"?"+key+"="+val;
		}else{
			boolean isUpdate=false;
			String cval="";
			// Limit 2 keeps any later '?' inside the query part.
			String queryarr=url.split("\\?", 2)[1];
			if(queryarr.indexOf("&")!=-1){
				String[] arr=queryarr.split("&");
				for(int i=0;i<arr.length;i++){
					if(arr[i].indexOf("=")!=-1){
						String[] kv=arr[i].split("=");
						String k=kv[0];
						if(k.equals(key)){
							isUpdate=true;
							cval=kv.length>1?kv[1]:"";
						}
					}
				}
			}else{
				if(queryarr.indexOf("=")!=-1){
					String[] kv=queryarr.split("=");
					String k=kv[0];
					if(k.equals(key)){
						isUpdate=true;
						cval=kv.length>1?kv[1]:"";
					}
				}
			}

			if(isUpdate){
				String oldkv=key+"="+cval;
				String newkv=key+"="+val;
				// String.replace changes every occurrence of the old pair text, not only the
				// parsed one.
				result=url.replace(oldkv, newkv);
			}else{
				result=url+"&"+key+"="+val;
			}
		}

		return result;
	}

}
