/*
 * Turns column descriptions held as string-keyed maps into BoAttributePo objects, and checks or
 * rewrites their codes. parseBoAttr sets the code and field name, then hands the map to
 * setPoAttrs. setPoAttrs fills the remaining fields and normalizes date and numeric types, giving
 * them default lengths. verificationBoAttributeCodeRepeat rejects a list whose codes clash once
 * they are lowercased and stripped of underscores. handleRepeatBoAttrCode instead renames clashing
 * codes in place with numeric suffixes.
 */
package com.lc.ibps.base.bo.util;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <pre>
 * 描述：业务对象定义公共工具类
 * </pre>
 */
public class BoDefUtil {

    protected static final Logger logger = LoggerFactory.getLogger(BoDefUtil.class);
    
    /**
     * Overwrites the attribute fields from the map but leaves code and field name untouched, so
     * callers set those separately, as parseBoAttr does. Type is always set to base.
     */
    public static void setPoAttrs(Map<String,Object> columnJson,BoAttributePo po){
        po.setName(MapUtil.getString(columnJson, "name"));
        po.setDesc(MapUtil.getString(columnJson, "desc"));
        po.setDefValue(MapUtil.getString(columnJson, "defValue"));
        po.setType("base");
        String dataType = MapUtil.getString(columnJson, "dataType");
        po.setDataType(dataType);
        // timestamp、datetime、date、time 统一替换成 date，数值类型统一替换成 number
        if ("timestamp".equals(dataType) || "datetime".equals(dataType) || "date".equals(dataType) || "time".equals(dataType)) {
            po.setDataType("date");
        }else if("number".equals(dataType) || "numeric".equals(dataType) || "int".equals(dataType) ){
        	 po.setDataType("number");
        }
        // Both values are read with 0 as the fallback, so an absent length reaches the default
        // branches below.
        int attrLength = MapUtil.get(columnJson, "attrLength", Integer.class, 0);
        int precision = MapUtil.get(columnJson, "precision", Integer.class, 0);
        // The number branch also takes numeric and int, as normalized above. Example: a varchar
        // with attrLength 0 stores 200, and "number" with attrLength 0 and precision -3 stores 18
        // and 0.
        if ("varchar".equals(dataType)) {
            if (attrLength <= 0) {
                attrLength = 200;
            }
            po.setAttrLength(attrLength);
        } else if ("number".equals(po.getDataType())) {
            if (attrLength <= 0) {
                attrLength = 18;
            }
            po.setAttrLength(attrLength);
            if (precision < 0) {
                precision = 0;
            }
            po.setPrecision(precision);
        }
        po.setFormat(MapUtil.getString(columnJson, "format"));
        po.setIsNull(MapUtil.getString(columnJson, "isNull", "Y", true));
        po.setIsIndex(MapUtil.getString(columnJson, "isIndex", "N", false));
        po.setId(MapUtil.getString(columnJson, "id", null));
        po.setDefId(MapUtil.getString(columnJson, "defId", null));
    }
    
    /**
     * Returns null for a null map. Otherwise it returns a new attribute with code and field name
     * copied and every other field filled by setPoAttrs.
     */
    public static BoAttributePo parseBoAttr(Map<String, Object> columnJson) {
    	if(columnJson == null){
    		return null;
    	}
        BoAttributePo po = new BoAttributePo();
        po.setCode(MapUtil.getString(columnJson, "code"));
        po.setFieldName(MapUtil.getString(columnJson, "fieldName"));
        setPoAttrs(columnJson,po);
        return po;
    }
    
    /**
     * 抛出异常信息提示业务对象属性代码重复
     * @param attributePos
     */
    public static void  verificationBoAttributeCodeRepeat(List<BoAttributePo> attributePos){
        // Groups field names by normalized code. For example, codes User_Name and username both
        // become username, so their field names land in one list and are reported together.
        Map<String, List<String>> codeMap = new HashMap<>();

        // 遍历每个字段
        for (BoAttributePo po : attributePos) {
            // 去掉下划线并转换为小写
        	String convertedCode = po.getCode().toLowerCase().replace("_", "");

            // 获取字段名称
        	String fieldName = po.getFieldName();

            // 将代码和字段名称放入Map中
            codeMap.computeIfAbsent(convertedCode, k -> new ArrayList<>()).add(fieldName);
        }

        // 提取重复的代码及对应的字段名称
        // 存储异常信息字段名称列表
        List<String> errorMessages = new ArrayList<>();

        // Only groups with two or more fields are reported, and their order follows HashMap
        // iteration, so it is not stable.
        for (List<String> fields : codeMap.values()) {
            if (fields.size() > 1) {
                errorMessages.add(String.join(",", fields));
            }
        }

        // 如果存在异常信息，则抛出异常
        if (!errorMessages.isEmpty()) {
        	String messagePart = errorMessages.stream()
                    .map(fields -> "【" + fields + "】")
                    .collect(Collectors.joining("、"));
            // The joined groups, each wrapped in 【】, fill the state enum's format text and are
            // also passed separately as the third argument.
            throw new BaseException(StateEnum.ERROR_BO_ATTRIBUTE_CODE_REPEAT.getCode(),String.format(StateEnum.ERROR_BO_ATTRIBUTE_CODE_REPEAT.getText(), messagePart), messagePart);
        }
    
        
    }
    
    /**
     * 处理业务对象属性代码重复问题
     * @param attrList
     */
    public static void handleRepeatBoAttrCode(List<BoAttributePo> attrList){
    	// 用于记录每个key的计数器
        Map<String, Integer> suffixMap = new HashMap<>();
        // 用于存储已经分配过的后缀key
        Set<String> usedCodes = new HashSet<>();

        // Codes are lowercased but keep their underscores, unlike the check above. suffixMap holds
        // the next suffix to try for each base. usedCodes catches clashes with codes already
        // issued under another base. For example, Age, age, age1 become age, age1, age11.
        for (BoAttributePo po : attrList) {
        	String originalCode = po.getCode();
            String baseCode = originalCode.toLowerCase();
            int suffix = suffixMap.getOrDefault(baseCode, 0);

            // 生成新的key并确保不重复
            while (true) {
                String newCode = suffix == 0 ? baseCode : baseCode + suffix;
                if (!usedCodes.contains(newCode)) {
                    usedCodes.add(newCode);
                    // Stores suffix + 1 so the next equal base starts past the number just taken.
                    suffixMap.put(baseCode, suffix + 1);
                    po.setCode(newCode);
                    break;
                } else {
                    suffix++;
                }
            }
        }
        
    }
}
