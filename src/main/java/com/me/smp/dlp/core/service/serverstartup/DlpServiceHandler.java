/*
 * Runs the DLP module's server-startup work through the ServiceHandlerAPI lifecycle. The
 * synchronous phase first does system-wide setup (dependent-module registration, listeners for
 * boundary, data group, policy, custom group and SoM changes, and the daily scheduler). It then
 * does per-organisation setup: applying pending addon enable or status changes, seeding default
 * customer parameters and archive settings, and writing startup JSON files. The asynchronous phase
 * runs one-time post-PPM tasks driven by DLP parameters. Each of those parameters is deleted once
 * its task finishes, so a task that fails keeps its parameter and is retried at the next startup.
 */
package com.me.smp.dlp.core.service.serverstartup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sym.server.admin.SoMHandler;
import com.me.dc.server.addons.utils.SecurityAddonHandlerUtil;
import com.me.dc.server.factory.DLPApiFactoryProvider;
import com.me.devicemanagement.framework.server.csv.CustomerParamsHandler;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.devicemanagement.framework.server.customgroup.CustomGroupUtil;
import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.server.service.ServiceHandlerAPI;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.ems.framework.featureflags.SecurityAddOnFlags;
import com.me.smp.common.api.v1.service.AddonService;
import com.me.smp.common.constants.AuditSettingConstants;
import com.me.smp.dataclassengine.api.v1.service.DataClassificationEngineService;
import com.me.smp.dlp.api.v1.model.AuditSettingBean;
import com.me.smp.dlp.api.v1.service.DlpAddonService;
import com.me.smp.dlp.core.constants.DlpConstants;
import com.me.smp.dlp.core.filehandling.DLPDataClassFileHandling;
import com.me.smp.dlp.core.filehandling.DlpCollnFileHandling;
import com.me.smp.dlp.core.filehandling.DlpSettingFileHandling;
import com.me.smp.dlp.core.listener.corpboundary.CorpBoundaryHandler;
import com.me.smp.dlp.core.listener.dataGroup.DataGroupHandler;
import com.me.smp.dlp.core.listener.policy.DlpPolicyHandler;
import com.me.smp.dlp.core.service.DlpFileSyncService;
import com.me.smp.dlp.core.service.DlpSchedulerService;
import com.me.smp.dlp.core.service.listernerImpl.DlpCGListenerImpl;
import com.me.smp.dlp.core.service.listernerImpl.DlpCorpBoundaryListenerImpl;
import com.me.smp.dlp.core.service.listernerImpl.DlpDataGroupListenerImpl;
import com.me.smp.dlp.core.service.listernerImpl.DlpPolicyListenerImpl;
import com.me.smp.dlp.core.service.listernerImpl.DlpSoMListenerImpl;
import com.me.smp.dlp.core.util.DataClassificationUtil;
import com.me.smp.dlp.core.util.DlpLicenseUtill;
import com.me.smp.dlp.core.util.DlpOneLineLogUtil;
import com.me.smp.dlp.core.util.DlpParamUtil;
import com.me.smp.dlp.core.util.DlpPolicyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpServiceHandler implements ServiceHandlerAPI {

    /**
     * Passed as the first argument of most log messages so entries name this class.
     */
    private static final String SOURCE_CLASS = DlpServiceHandler.class.getName();
    /**
     * A named logger shared with the rest of the DLP code, not one derived from this class.
     */
    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    public void initialize() {
    }

    /**
     * System setup runs before organisation setup, so listeners and schedulers are in place before
     * addon state, parameters and JSON files are touched.
     */
    @Override
    public void synchronousInitiate() {
        handleSystem();
        handleOrg();
    }

    /**
     * The post-PPM regeneration work runs here, off the synchronous startup path, after the
     * data-classification engine's DB-update check.
     */
    @Override
    public void asynchronousInitiate() {
        LOGGER.log(Level.INFO, "Inside asynchronousInitiate of DlpServiceHandler");
        DataClassificationEngineService.ifInterruptDLPDBUpdate();
        handlePostPPMTasks();
    }

    @Override
    public void destroy() {
    }

    public void handleSystem() {
        registerDependentModules();
        registerListenersForDlp();
        createDLPSchedulers();
    }

    /**
     * Steps run in this fixed order. enableDLPAddon comes first, so any addon enable or status
     * change requested through parameters is applied before the DLP status is written into
     * customer info.
     */
    public void handleOrg() {
        enableDLPAddon();
        new DlpLicenseUtill().setDlpStatusInCustomerInfo();
        new DLPDataClassFileHandling().movePreDefinedFiles();
        populateDLPCustomerParams();
        prePopulateArchiveSettings();
        handleServerStartupJSONs();
        checkForSDPIntegration();
    }

    /**
     * Both parameters are read before the try block, so the enable key is still available for the
     * failure log. An exception at any step skips the later deletes, so the pending parameters
     * survive for the next startup.
     */
    private void enableDLPAddon() {
        String enableDlpAddon = DlpParamUtil.getDlpParameter("enabledlpaddon");
        String resetDlpAddonStatus = DlpParamUtil.getDlpParameter("dlpAddonStatusChange");
        try {
            if (enableDlpAddon != null) {
                // Server count defaults to 0 when no server property exists or when the license
                // reports "unlimited", null or an empty string. A non-numeric value throws here
                // and lands in the catch below.
                int noOfServers = 0;
                if (new LicenseProvider().isServerPropertyPresent()) {
                    String serverCount = LicenseProvider.getInstance().getDCLicenseAPI().getNoOfServersLicense();
                    if (serverCount != null && !serverCount.equalsIgnoreCase("unlimited") && !"".equals(serverCount)) {
                        noOfServers = Integer.valueOf(serverCount);
                    }
                }

                // The addon is enabled if the "dlpaddonallowed" parameter is true, or the license
                // type is not "R", or managed computers plus licensed servers total at most 250.
                // For example, 200 computers plus 40 servers gives 240, which passes. 200 plus 60
                // gives 260, which fails unless one of the other two conditions holds.
                if (Boolean.valueOf(DlpParamUtil.getDlpParameter("dlpaddonallowed")) || !SecurityAddOnFlags.getInstance().getLicenseType().equalsIgnoreCase("R") || Integer.parseInt(LicenseProvider.getInstance().getDCLicenseAPI().getNoOfComutersManaged()) + noOfServers <= 250) {
                    DlpAddonService dlpAddonService = new DlpAddonService();
                    // The stored parameter value is parsed as the integer argument to enableAddon.
                    // A non-numeric value throws and leaves the parameter in place.
                    dlpAddonService.enableAddon("EndpointDLP", Integer.parseInt(enableDlpAddon));
                }
                // Deleted whether or not the size check allowed enabling, so a denied request is
                // not retried at the next startup.
                DlpParamUtil.deleteDlpParameter("enabledlpaddon");
            }
            // A separate, one-shot request that sets the EndpointDLP addon status to the stored
            // integer value through the shared security-addon utility. The request is consumed
            // afterwards.
            if (resetDlpAddonStatus != null) {
                SecurityAddonHandlerUtil securityAddonHandlerUtil = new SecurityAddonHandlerUtil();
                List<String> addonList = new ArrayList<String>();
                addonList.add("EndpointDLP");
                securityAddonHandlerUtil.updateAddOnStatus(Integer.parseInt(resetDlpAddonStatus), addonList);
                DlpParamUtil.deleteDlpParameter("dlpAddonStatusChange");
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, ":{0} Exception while enabling DLP Addon, enableAddonKey : {1} , execption : : {2} ", new Object[]{SOURCE_CLASS, enableDlpAddon, exception});
        }

    }

    /**
     * Register Listener for all dependent modules
     */
    private void registerListenersForDlp() {
        registerDlpCorpBoundaryListener();
        registerDataGroupListener();
        registerDlpPolicyListener();
        registerDlpCGListener();
        registerDlpSoMListener();
    }

    /**
     * Delegates to DlpSchedulerService.dlpDailyTask, which is called once per synchronous startup.
     */
    private void createDLPSchedulers() {
        new DlpSchedulerService().dlpDailyTask();
    }

    /**
     * Each register method creates a new listener instance and hands it to the owning handler.
     * They are static synchronized, so concurrent registrations are serialised on the class lock.
     */
    private static synchronized void registerDlpCorpBoundaryListener() {
        final String sourceMethod = "registerDlpCorpBoundaryListener";
        DlpCorpBoundaryListenerImpl dlpCorpBoundaryListenerImpl = new DlpCorpBoundaryListenerImpl();
        new CorpBoundaryHandler().addCorpBoundaryListener(dlpCorpBoundaryListenerImpl);
        LOGGER.log(Level.INFO, "Added Corporate Boundary Listener for DLP module /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
    }

    /**
     * register Data Group Listener
     *
     */
    private static synchronized void registerDataGroupListener() {
        final String sourceMethod = "registerDataGroupListener";
        DlpDataGroupListenerImpl dlpDataGroupListener = new DlpDataGroupListenerImpl();
        new DataGroupHandler().addDataGroupListener(dlpDataGroupListener);
        LOGGER.log(Level.INFO, "Added Data Group Listener for DLP module /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
    }

    /**
     * Register DLP Policy Listener
     *
     */
    private static synchronized void registerDlpPolicyListener() {
        final String sourceMethod = "registerDlpPolicyListener";
        DlpPolicyListenerImpl dlpPolicyListenerImpl = new DlpPolicyListenerImpl();
        new DlpPolicyHandler().addDlpPolicyListener(dlpPolicyListenerImpl);
        LOGGER.log(Level.INFO, "Added DLP Policy Listener for DLP module  /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
    }

    /**
     * Register Custom Group Listener
     *
     */
    private static synchronized void registerDlpCGListener() {
        final String sourceMethod = "registerDlpCGListener";
        DlpCGListenerImpl dlpCGListener = new DlpCGListenerImpl();
        CustomGroupUtil.addCustomGroupListener(dlpCGListener);
        LOGGER.log(Level.INFO, "Added Custom Group listeners for DLP module /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
    }

    private static synchronized void registerDlpSoMListener() {
        final String sourceMethod = "registerDlpSoMListener";
        DlpSoMListenerImpl dlpSoMListener = new DlpSoMListenerImpl();
        // Unlike the boundary and data-group handlers, which are constructed fresh, the SoM
        // handler is obtained through its getInstance call.
        SoMHandler.getInstance().addSoMListener(dlpSoMListener);
        LOGGER.log(Level.INFO, "Added SoM listeners for DLP module /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
    }

    /**
     * Populating default DLP customer parameters
     */
    public static synchronized void populateDLPCustomerParams() {
        final String sourceMethod = "populateDLPCustomerParams";
        try {
            // MSP setups return early. Only the single customer returned by getCustomerId is
            // seeded.
            if (CustomerInfoUtil.getInstance().isMSP()) {
                LOGGER.log(Level.INFO, "DLP Customer Params is skipped for MSP server : {0} : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
                return;
            }
            Long customerID = CustomerInfoUtil.getInstance().getCustomerId();
            // Each default is written only when the parameter is absent (null), so values already
            // set for the customer are never overwritten on restart.
            if (CustomerParamsHandler.getInstance().getParameterValue("_dlp_installBrowserExt", customerID) == null) {
                CustomerParamsHandler.getInstance().addOrUpdateParameter("_dlp_installBrowserExt", "0", customerID);
            }
            if (CustomerParamsHandler.getInstance().getParameterValue("_dlp_emailAuditConsent", customerID) == null) {
                CustomerParamsHandler.getInstance().addOrUpdateParameter("_dlp_emailAuditConsent", "0", customerID);
            }
            if (CustomerParamsHandler.getInstance().getParameterValue("_dlp_delayInterval", customerID) == null) {
                // The delay interval default is stored as the string "250", like the other two "0"
                // defaults.
                CustomerParamsHandler.getInstance().addOrUpdateParameter("_dlp_delayInterval", "250", customerID);
            }
            LOGGER.log(Level.INFO, "DLP Customer Params Populated : {0} : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "{0}: Exception while creating Browser Extension Setting JSON File {1}", new Object[]{SOURCE_CLASS, exception});
        }
    }

    /**
     * Pre populating value for DLP archive settings at server start up
     */
    public static synchronized void prePopulateArchiveSettings() {
        final String sourceMethod = "prePopulateArchiveSettings";
        try {
            if (CustomerInfoUtil.getInstance().isMSP()) {
                LOGGER.log(Level.INFO, "DLP archive setting data is skipped for MSP server {0} : {1} ", new Object[]{SOURCE_CLASS, sourceMethod});
                return;
            }
            Long customerID = CustomerInfoUtil.getInstance().getCustomerId();
            // Settings are written only when none exist yet for this customer and the DLP
            // event-archive module ID. Existing archive settings are left untouched.
            if (isArchiveDataNeeded(customerID)) {
                // Starts from the default values produced by a fresh AuditSettingBean, then adds
                // the customer and module keys that the metadata API call receives with the map.
                HashMap<String, Object> archiveMap = new AuditSettingBean().fetchAsMap();
                archiveMap.put("customerID", customerID);
                archiveMap.put("moduleId", AuditSettingConstants.DLP_EVENT_DATA_ARCHIVE_MODULE_ID);
                DLPApiFactoryProvider.getDLPMetaDataApi().addupdateArchiveSetting(archiveMap);
            }
            LOGGER.log(Level.INFO, "DLP archive setting data Populated : {0} : {1} ", new Object[]{SOURCE_CLASS, sourceMethod});
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "{0}: Exception while creating pre-populating archive setting data {1}", new Object[]{SOURCE_CLASS, exception});
        }
    }


    /**
     * Handles JSON generation during server starts
     *
     */
    public static synchronized void handleServerStartupJSONs() {
        final String sourceMethod = "handleServerStartupJSONs";
        // Both the global-setting and consent-setting JSON files are generated only when the
        // EndpointDLP addon is applicable. Otherwise only a skip message is logged.
        boolean isAddOnApplicable = SecurityAddOnFlags.getInstance().isAddonApplicable("EndpointDLP");
        if (isAddOnApplicable) {
            DlpSettingFileHandling dlpSettingFileHandling = new DlpSettingFileHandling();
            dlpSettingFileHandling.generateGlobalSettingJSON();
            dlpSettingFileHandling.generateConsentSettingJSON();
            LOGGER.log(Level.INFO, "Server Startup JSON's Handled /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
        } else {
            LOGGER.log(Level.INFO, "Server Startup JSON's skipped /n source class : : {0} , source method : : {1}", new Object[]{SOURCE_CLASS, sourceMethod});
        }
    }

    /**
     * Applies only to the DLP product. The integration parameter is updated when its stored value
     * is null or exactly "false". Any other value, including "FALSE", leaves it unchanged.
     */
    private static void checkForSDPIntegration() {
        if (CustomerInfoUtil.isDLPProduct()) {
            String integModuleDisabled = DLPApiFactoryProvider.getDLPMetaDataApi().getIntegrationParamsValue();
            if (integModuleDisabled == null || integModuleDisabled.equals("false")) {
                DLPApiFactoryProvider.getDLPMetaDataApi().updateIntegrationParameter();
            }
        }
    }

    /**
     * Registers EndpointDLP with both the ACP and DCP dependent-module lists through the metadata
     * API, in that order.
     */
    private static synchronized void registerDependentModules() {
        //Register DLP with dependent Modules
        DLPApiFactoryProvider.getDLPMetaDataApi().registerACPDependentModules("EndpointDLP");
        DLPApiFactoryProvider.getDLPMetaDataApi().registerDCPDependentModules("EndpointDLP");
    }

    /**
     * Checks whether already saved archive setting data or not
     *
     * @param customerID
     * @return true if NOT present false if already present
     */
    private static boolean isArchiveDataNeeded(final Long customerID) {
        // True when the metadata API returns an empty collection of archive settings for this
        // customer and module ID.
        return DLPApiFactoryProvider.getDLPMetaDataApi().getArchiveSettings(customerID, AuditSettingConstants.DLP_EVENT_DATA_ARCHIVE_MODULE_ID).isEmpty();
    }

    /**
     * SAS and MSP setups skip all post-PPM work. The steps run in a fixed order inside one try
     * block. An exception thrown out of any step skips the remaining steps and records a failed
     * system event.
     */
    private void handlePostPPMTasks() {
        if (CustomerInfoUtil.isSAS() || CustomerInfoUtil.getInstance().isMSP()) {
            return;
        }
        LOGGER.log(Level.INFO, "************** DLP Post PPM startup task initiated **************");
        try {
            String migrateCustomRulesParam = DlpParamUtil.getDlpParameter("migrateCustomRules");
            // The flag must equal "true" exactly. This method does not delete it, so the migration
            // runs again at every startup while the parameter stays set.
            if (migrateCustomRulesParam != null && migrateCustomRulesParam.equals(Boolean.TRUE.toString())) {
                new DataClassificationUtil().migrateCustomRules();
            }
            // The addon is disabled before any regeneration. A failure here is rethrown, which
            // aborts every regeneration step below.
            disableDLPAddonPostPPM();
            regenerateBoundaryJson();
            regenerateDataGroupJson();
            // Must run after the boundary and data-group steps. Those steps check the same
            // "regnrtDLPPolicyJson" flag that this call deletes, so changing the order would make
            // them regenerate policies individually as well.
            regenerateDLPPolicyJson(null);
            // The global-setting JSON is regenerated on every post-PPM run, without checking addon
            // applicability as the synchronous path does.
            new DlpSettingFileHandling().generateGlobalSettingJSON();
            LOGGER.log(Level.INFO, "************** DLP Post PPM startup task completed **************");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "************** DLP Post PPM startup task is incomplete with exceptions **************", ex);
            DlpOneLineLogUtil.eventLog("DlpPostPPMStartupTask", "DLP_SYSTEM_EVENT_FAILED");
        }
    }

    private void disableDLPAddonPostPPM() throws Exception {
        try {
            String disableAddon = DlpParamUtil.getDlpParameter("disableDlpAddon");
            // Runs only when the parameter equals "true". Any other value, or no parameter, leaves
            // the addon as it is.
            if (disableAddon != null && disableAddon.equals(Boolean.TRUE.toString())) {
                AddonService addonService = new AddonService();
                String message = addonService.disableAddon("EndpointDLP");
                // Success is detected only by comparing the returned message with this exact text.
                // Any other message becomes the exception text, and the parameters are kept.
                if (!message.equals("EndpointDLP Addon Disabled Successfully.")) {
                    throw new Exception(message);
                }
                DlpParamUtil.deleteDlpParameter("disableDlpAddon");
                // Also drops the pending full policy regeneration, so regenerateDLPPolicyJson does
                // nothing after a successful disable.
                DlpParamUtil.deleteDlpParameter("regnrtDLPPolicyJson");
                LOGGER.log(Level.INFO, "Disabled DLP addon in post PPM startup task");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Caught exception while disabling DLP addon in post PPM startup task", ex);
            // Rethrown after logging so handlePostPPMTasks stops and records the failure event.
            throw ex;
        }
    }

    /**
     * The parameter holds a modification timestamp as a number string. Boundary JSON is
     * regenerated for the default customer's boundaries whose MODIFIED_TIME matches it under the
     * criteria operator used.
     */
    private void regenerateBoundaryJson() {
        String regenerateBoundaryJson = DlpParamUtil.getDlpParameter("regnrtBoundaryJson");
        if (regenerateBoundaryJson != null) {
            LOGGER.log(Level.INFO, "DLP corporate boundary json regeneration started");
            Long customerId = CustomerInfoUtil.getInstance().getDefaultCustomer();
            // Parsed outside the inner try, so a non-numeric value propagates to
            // handlePostPPMTasks. That stops the data-group and policy steps, and the parameter is
            // not deleted.
            Long lastModified = Long.parseLong(regenerateBoundaryJson);
            List<Long> boundaryIds = new ArrayList<>();
            SelectQuery sq = new SelectQueryImpl(Table.getTable("CorporateBoundary"));
            sq.addSelectColumn(Column.getColumn("CorporateBoundary", "BOUNDARY_ID"));
            Criteria criteria = new Criteria(Column.getColumn("CorporateBoundary", "CUSTOMER_ID"), customerId, 0);
            criteria = criteria.and(Column.getColumn("CorporateBoundary", "MODIFIED_TIME"), lastModified, 0);
            sq.setCriteria(criteria);
            try {
                DataObject dataObject = SyMUtil.getPersistence().get(sq);
                if (!dataObject.isEmpty()) {
                    DlpCollnFileHandling dlpCollnFileHandling = new DlpCollnFileHandling();
                    Iterator iterator = dataObject.getRows("CorporateBoundary");
                    while (iterator.hasNext()) {
                        Row boundaryRow = (Row) iterator.next();
                        Long boundaryId = (Long) boundaryRow.get("BOUNDARY_ID");
                        boundaryIds.add(boundaryId);
                        // Each matching boundary gets its JSON regenerated individually, and its
                        // ID is collected for the policy lookup below.
                        dlpCollnFileHandling.generateCorpBoundaryJSON(boundaryId, customerId);
                    }
                    // Collects the policies that reference any of the regenerated boundaries, so
                    // their collection files can be refreshed.
                    List<Long> policyIds = new DlpPolicyUtil().getPolicyIDsAssociated(boundaryIds, 0); //invoking method with attributeType: 0 - for corpboundary and 1 - for datagroup
                    // Skipped when a full policy regeneration is pending and the addon is enabled.
                    // The later regenerateDLPPolicyJson call then rewrites every policy.
                    if (!isParamEnabled("regnrtDLPPolicyJson")) {
                        new DlpFileSyncService().invokePolicyCollnFileUpdation(customerId, policyIds);
                    }
                }
                // Deleted even when no boundary matched. It is kept only when the query or
                // generation throws, so the step is retried next startup.
                DlpParamUtil.deleteDlpParameter("regnrtBoundaryJson");
                LOGGER.log(Level.INFO, "DLP corporate boundary json has been regenerated in post PPM startup task");
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Unable to regenerate DLP corporate boundary json in post PPM startup task", ex);
            }
        }
    }

    /**
     * Mirrors regenerateBoundaryJson for data groups. The stored timestamp is matched against
     * LAST_MODIFIED, and attribute type 1 selects data-group policy associations.
     */
    private void regenerateDataGroupJson() {
        String regenerateDataGroupJson = DlpParamUtil.getDlpParameter("regnrtDataGroupJson");
        if (regenerateDataGroupJson != null) {
            LOGGER.log(Level.INFO, "DLP data group json regeneration started");
            Long customerId = CustomerInfoUtil.getInstance().getDefaultCustomer();
            // As with boundaries, a non-numeric value throws outside the inner try and aborts the
            // later post-PPM steps.
            Long lastModified = Long.parseLong(regenerateDataGroupJson);
            List<Long> dataGroupIDs = new ArrayList<>();
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("DataGroup"));
            selectQuery.addSelectColumn(Column.getColumn("DataGroup", "DATAGROUP_ID"));
            Criteria criteria = new Criteria(Column.getColumn("DataGroup", "CUSTOMER_ID"), customerId, 0);
            criteria = criteria.and(Column.getColumn("DataGroup", "LAST_MODIFIED"), lastModified, 0);
            selectQuery.setCriteria(criteria);
            try {
                DataObject dataObject = SyMUtil.getPersistence().get(selectQuery);
                if (!dataObject.isEmpty()) {
                    DlpCollnFileHandling dlpCollnFileHandling = new DlpCollnFileHandling();
                    Iterator iterator = dataObject.getRows("DataGroup");
                    while (iterator.hasNext()) {
                        Row dataGroupRow = (Row) iterator.next();
                        Long dataGroupID = (Long) dataGroupRow.get("DATAGROUP_ID");
                        dataGroupIDs.add(dataGroupID);
                        dlpCollnFileHandling.generateDataGroupJSON(dataGroupID, customerId);
                    }
                    List<Long> policyIDs = new DlpPolicyUtil().getPolicyIDsAssociated(dataGroupIDs, 1); //invoking method with attributeType: 0 - for corpboundary and 1 - for datagroup
                    if (!isParamEnabled("regnrtDLPPolicyJson")) {
                        new DlpFileSyncService().invokePolicyCollnFileUpdation(customerId, policyIDs);
                    }
                }
                // Deleted once the query and generation succeed, including when no data group
                // matched.
                DlpParamUtil.deleteDlpParameter("regnrtDataGroupJson");
                LOGGER.log(Level.INFO, "DLP data group json has been regenerated in post PPM startup task");
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Unable to regenerate DLP data group json in post PPM startup task", ex);
            }
        }
    }

    /**
     * Every current callers pass null, so the list starts empty. A non-null list would be appended
     * to in place, and IDs already in it are not de-duplicated against the table rows.
     */
    private void regenerateDLPPolicyJson(List<Long> policyIdsToMerge) {
        try {
            // Runs only when the flag parses as true (case-insensitive) and the addon is enabled.
            // A true flag with the addon disabled is neither acted on nor deleted.
            if (isParamEnabled("regnrtDLPPolicyJson")) {
                List<Long> policyIDs = policyIdsToMerge == null ? new ArrayList<>() : policyIdsToMerge;
                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("DLPPolicyDetails"));
                selectQuery.addSelectColumn(Column.getColumn("DLPPolicyDetails", "DLP_POLICY_ID"));
                // Reads every DLP_POLICY_ID in DLPPolicyDetails with no filter, so all policies
                // are rewritten for the default customer.
                DataObject policyDO = DataAccess.get(selectQuery);
                if (!policyDO.isEmpty()) {
                    Iterator policyIterator = policyDO.getRows("DLPPolicyDetails");
                    while (policyIterator.hasNext()) {
                        Row policyDetailsRow = (Row) policyIterator.next();
                        policyIDs.add((Long) policyDetailsRow.get("DLP_POLICY_ID"));
                    }
                    new DlpFileSyncService().invokePolicyCollnFileUpdation(CustomerInfoUtil.getInstance().getDefaultCustomer(), policyIDs);
                }
                // The flag is deleted even when the table is empty and no update was invoked.
                DlpParamUtil.deleteDlpParameter("regnrtDLPPolicyJson");
                LOGGER.log(Level.INFO, "DLP policy json has been regenerated in post PPM startup task");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Unable to regenerate DLP policy json in post PPM startup task", ex);
        }
    }

    /**
     * A null or non-"true" value gives false through Boolean.parseBoolean. A true value still
     * gives false unless the DLP addon is enabled.
     */
    private boolean isParamEnabled(String paramName) {
        String paramValue = DlpParamUtil.getDlpParameter(paramName);
        return Boolean.parseBoolean(paramValue) && CustomerInfoUtil.isDLPAddonEnabled();
    }

    /**
     * Builds a criteria on CLIPBOARD_RESTRICTION against DlpConstants.ENABLE with operator code 0.
     */
    private Criteria getPolicyRegenerationCriteria() {
        return new Criteria(Column.getColumn("DLPPolicyDetails", "CLIPBOARD_RESTRICTION"), DlpConstants.ENABLE, 0);
    }
}
