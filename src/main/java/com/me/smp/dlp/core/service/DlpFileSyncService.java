/*
 * Builds one collection file per policy ID. It turns the policy's details row into JSON, adds
 * boundaries and dataGroups arrays filled from the policy's attribute rows, and writes the result
 * to collection/<customerId>/policy-<id>.json through DlpCollnFileHandling.
 */
package com.me.smp.dlp.core.service;

import com.adventnet.persistence.Row;
import com.me.smp.dlp.core.filehandling.DlpCollnFileHandling;
import com.me.smp.dlp.core.util.DlpParamUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class DlpFileSyncService {

    /**
     * Writes each policy's collection file: its details with the IDs of its boundaries and data groups.
     */
    public void invokePolicyCollnFileUpdation(Long customerId, List<Long> policyIds) throws Exception {
        for (Long policyId : policyIds) {
            // An ID with no details row gets no file. If there were several rows, each would
            // rewrite the same file.
            Iterator policies = DlpParamUtil.getRows("DLPPolicyDetails", "DLP_POLICY_ID", policyId);
            while (policies.hasNext()) {
                JSONObject policy = DlpCollnFileHandling.toJSON((Row) policies.next());
                // Both arrays start empty, so a policy with no attributes still gets
                // "boundaries":[] and "dataGroups":[].
                policy.put("boundaries", new JSONArray()).put("dataGroups", new JSONArray());
                Iterator attributes = DlpParamUtil.getRows("DLPPolicyAttribute", "DLP_POLICY_ID", policyId);
                while (attributes.hasNext()) {
                    Row attributeRow = (Row) attributes.next();
                    // Type 0 goes to boundaries and any other type to dataGroups. For example,
                    // rows (21,1,0) and (21,11,1) give boundaries [1] and dataGroups [11]. A null
                    // type would throw on unboxing.
                    policy.append((Integer) attributeRow.get("ATTRIBUTE_TYPE") == 0 ? "boundaries" : "dataGroups", attributeRow.get("ATTRIBUTE_ID"));
                }
                DlpCollnFileHandling.writeJSON("collection/" + customerId + "/policy-" + policyId + ".json", policy);
            }
        }
    }
}
