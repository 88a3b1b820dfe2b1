/*
 * Builds key=value parameter strings and signs them with an RSA private key. getSign sorts the
 * keys, joins the raw values with '&', and signs that text with sign. sign uses SHA256WithRSA when
 * rsa2 is true and SHA1WithRSA otherwise, and Base64-encodes the result. getSign then URL-encodes
 * the signature and returns it as "sign=...". buildOrderParam joins the same kind of pairs without
 * sorting, with each value URL-encoded as UTF-8.
 */
package com.norsalia.gm.client.main.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {
    private static final String ALGORITHM = "RSA";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

    //生成签名
    public static String sign(String content, String privateKey, boolean rsa2)
    {
        try
        {
            // The key string must be Base64 of a PKCS#8-encoded RSA private key. Any failure here,
            // from decoding through signing, is caught below and gives a null result.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(getAlgorithms(rsa2));

            signature.initSign(priKey);
            // The signature covers the UTF-8 bytes of content, so the caller must build content
            // exactly as the verifier will.
            signature.update(content.getBytes(DEFAULT_CHARSET));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only reached when an exception was caught, so null always means the signing failed.
        return null;
    }

    //获取签名字符串
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // The keys are sorted in String natural order, which is case-sensitive. For example, keys
        // b, a, c with values 2, 1, 3 give "a=1&b=2&c=3".
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        // The loop stops one short so that the last pair gets no trailing '&'. An empty map makes
        // keys.get(-1) throw below.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Values are signed raw, not URL-encoded.
            authInfo.append(buildKeyValue(key, value, false));
            authInfo.append("&");
        }
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        authInfo.append(buildKeyValue(tailKey, tailValue, false));

        String oriSign = sign(authInfo.toString(), privateKey, rsa2);
        String encodedSign = "";
        try {
            // A Base64 signature can hold '+', '/' and '=', so it is URL-encoded before it goes
            // into the query text.
            encodedSign = URLEncoder.encode(oriSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign="+encodedSign;
    }

    //拼接支付参数
    public static String buildOrderParam(Map<String, String> params) {
        // Unlike getSign, this keeps the map's own iteration order, so a HashMap gives no fixed
        // order.
        List<String> keys = new ArrayList<String>(params.keySet());

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = params.get(key);

            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        // An empty map throws here, just as in getSign.
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    //拼接key-value
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if(isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the raw value is used instead.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    private static String getAlgorithms(boolean rsa2) {
        return rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS;
    }
}
