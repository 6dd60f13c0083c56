/*
 * Reconciles table column lists with business object definitions, and pulls table, column and SQL
 * details out of failed statements and their exceptions. The first filterTableColumn trims a
 * BoTablePo's columns to those backed by an attribute code, then recurses into sub tables by
 * derived name. The second trims a Table model to the column names present in a BoTablePo. The
 * parse methods read names from ALTER TABLE ... CHANGE text, and extractSqlFromException walks the
 * cause chain to recover the failing SQL.
 */
package com.lc.ibps.base.bo.util;

import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.BadSqlGrammarException;

public class BoTableUtil {
	
	protected static final Logger logger = LoggerFactory.getLogger(BoTableUtil.class);
	// MySQL 错误码：Invalid use of NULL value
    public static final int MYSQL_ER_INVALID_USE_OF_NULL = 1138;


	 /**
     * 	删除表中在业务对象属性里不存在的字段，并递归处理子表
     * @param boTable
     * @param boDef
     */
	public static void filterTableColumn(BoTablePo boTable, BoDefPo boDef) {
		// An empty table or definition ends the call, which also stops recursion when a looked-up
		// sub table is empty.
		if(BeanUtils.isEmpty(boTable)||BeanUtils.isEmpty(boDef)){
			return ;
		}
		List<Column> colList= boTable.getColumnList();
		List<BoAttributePo> attrList = boDef.getAttrList();
		Column col = null;
        // Removal goes through the iterator so the list can shrink while it is walked; the same
        // list object is then set back on the table.
        Iterator<Column> ite = colList.iterator();
        while(ite.hasNext()){
        	col = ite.next();
        	if(isExsit(attrList,col)){
        		continue;
        	}
        	ite.remove();
        }
        boTable.setColumnList(colList);
		List<BoDefPo> subDefList = boDef.getSubDefList();
		if(BeanUtils.isNotEmpty(subDefList)){
			String profix="";
			BoTablePo subBoTable=null;
			String subTableName =null;
			for(BoDefPo defPo : subDefList){
				if(!BoType.OUT.getValue().equals(defPo.getBoType())){
					// Sub tables of non-OUT definitions take the configured prefix, T_ by default,
					// so a sub definition coded item is looked up as T_item. OUT definitions use
					// the bare code.
					profix = AppUtil.getProperty("business.table.profix", "T_",true);
				}else{
					profix = "";
				}
				subTableName= StringUtil.build(profix,defPo.getCode());
				subBoTable = boTable.getSubTableByName(subTableName);
				filterTableColumn(subBoTable, defPo);
			}
		}
	}


	public static boolean isExsit(List<BoAttributePo> attrList, Column col) {
		for(BoAttributePo attr : attrList){
			// This is an exact, case-sensitive match of the attribute code against the column's
			// attribute code.
			if(attr.getCode().equals(col.getAttrCode())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Works in the opposite direction from the first overload: the Table model loses each column
	 * whose name is not among the BoTablePo's columns, compared by getName.
	 */
	public static void filterTableColumn(BoTablePo boTable, Table tableModel) {
		if(BeanUtils.isEmpty(boTable)||BeanUtils.isEmpty(tableModel)){
			return ;
		}
		List<Column> colList= boTable.getColumnList();
		List<Column> attrList = tableModel.getColumnList();
		Column col = null;
        Iterator<Column> ite = attrList.iterator();
        while(ite.hasNext()){
        	col = ite.next();
        	if(isExsit2(colList,col)){
        		continue;
        	}
        	ite.remove();
        }
        tableModel.setColumnList(attrList);
	}
	
	public static boolean isExsit2(List<Column> attrList, Column col) {
		for(Column attr : attrList){
			if(attr.getName().equals(col.getName())){
				return true;
			}
		}
		return false;
	}
	
	
	/**
     * 从SQL语句中提取表名
     * @param sql SQL语句
     * @return 表名
     */
    public static String parseTableNameFromSQL(String sql) {
        try {
            // 提取表名
            Pattern pattern = Pattern.compile("(?i)ALTER\\s+TABLE\\s+[`]?([^\\s`]+)[`]?\\s+CHANGE");
            Matcher matcher = pattern.matcher(sql);
            return matcher.find() ? matcher.group(1) : "未知表";
        } catch (Exception e) {
            logger.error("解析表名失败: {}", sql, e);
            return "未知表";
        }
    }

    /**
     * 从SQL语句中提取字段名
     * @param sql SQL语句
     * @return 字段名
     */
    public static String parseColumnNameFromSQL(String sql) {
        try {
            // Group 1 is the old column name that comes before the new one, so CHANGE name
            // full_name varchar(50) yields name.
            Pattern pattern = Pattern.compile("(?i)CHANGE\\s+[`]?([^\\s`]+)[`]?\\s+[`]?([^\\s`]+)[`]?");
            Matcher matcher = pattern.matcher(sql);
            return matcher.find() ? matcher.group(1) : "未知字段";
        } catch (Exception e) {
            logger.error("解析字段名失败: {}", sql, e);
            return "未知字段";
        }
    }

    /**
     * 递归查找异常链中的SQLException
     * @param ex 异常对象
     * @return SQLException
     */
    public static SQLException findSQLException(Throwable ex) {
        if (ex == null) {
            return null;
        }
        // Returns the first SQLException along the cause chain, including the argument itself, or
        // null when the chain ends without one.
        if (ex instanceof SQLException) {
            return (SQLException) ex;
        }
        return findSQLException(ex.getCause());
    }
    
    public static String extractSqlFromException(DataIntegrityViolationException e) {
        try {
            // 方法1：直接获取BadSqlGrammarException
            BadSqlGrammarException bsge = findBadSqlGrammarException(e);
            if (bsge != null) {
                return bsge.getSql();
            }

            // 方法2：从异常消息中正则提取
            String errorMessage = e.getMessage();
            // Captures text up to the first closing bracket, so a message containing SQL [UPDATE t
            // SET a=?]; yields UPDATE t SET a=?. No match, or an exception, returns an empty
            // string.
            Pattern pattern = Pattern.compile("SQL \\[([^\\]]+)\\]");
            Matcher matcher = pattern.matcher(errorMessage);
            if (matcher.find()) {
                return matcher.group(1).trim();
            }

        } catch (Exception ex) {
            return "";
        }
        
        return "";
    }

    // 递归查找BadSqlGrammarException
    private static BadSqlGrammarException findBadSqlGrammarException(Throwable ex) {
        if (ex == null) return null;
        if (ex instanceof BadSqlGrammarException) {
            return (BadSqlGrammarException) ex;
        }
        return findBadSqlGrammarException(ex.getCause());
    }
}
