/*
 * Builds one query Criteria on a single table from a sequence of parameter maps. Each map gives a
 * column name, a value and a comparator constant. Each new condition is folded into the running
 * Criteria through a method named in the map.
 */
package com.zoho.show.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ShowQueryUtil {
    
    /**
     * An empty collection returns null. The operator on the first map is ignored, since that map's
     * condition simply becomes the starting Criteria.
     */
    public static Criteria getCriteria(String tableName, Collection<Map> queryCriteriaParams) throws Exception {
        Iterator<Map> mapIterator = queryCriteriaParams.iterator();
        Criteria cri = null;
        Criteria newCri;
        while(mapIterator.hasNext()){
            Map queryCriteriaParamMap = mapIterator.next();
            String columnName = (String) queryCriteriaParamMap.get("columnName");
            Object columnValue = queryCriteriaParamMap.get("columnValue");
            int comparatorConstant = (int) queryCriteriaParamMap.get("queryComparator");
            newCri = new Criteria(new Column(tableName, columnName), columnValue, comparatorConstant);
            //criteriaOp could be "or" or "and"
            String criteriaOp = (String) queryCriteriaParamMap.get("criteriaOpWithExistingCri");
            if(cri == null){
                cri = newCri;
            }else if(cri != null && criteriaOp != null){
                cri = (Criteria) cri.getClass().getMethod(criteriaOp, Criteria.class).invoke(cri, newCri);
            }
        }
        return cri;
    }
}
