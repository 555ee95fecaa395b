package com.me.smp.dlp.core.util;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DlpPolicyUtil {

    /**
     * @return the distinct IDs of the policies that hold any of the attributes (attributeType: 0 - for corpboundary and 1 - for datagroup)
     */
    public List<Long> getPolicyIDsAssociated(List<Long> attributeIds, int attributeType) throws Exception {
        List<Long> policyIds = new ArrayList<>();
        Iterator attributes = DlpParamUtil.getRows("DLPPolicyAttribute", "ATTRIBUTE_TYPE", attributeType);
        while (attributes.hasNext()) {
            Row attributeRow = (Row) attributes.next();
            Long policyId = (Long) attributeRow.get("DLP_POLICY_ID");
            if (attributeIds.contains(attributeRow.get("ATTRIBUTE_ID")) && !policyIds.contains(policyId)) {
                policyIds.add(policyId);
            }
        }
        return policyIds;
    }
}
