/*
 * Drives DlpServiceHandler against the shared in-memory database and a fresh temporary server
 * home. sync() runs the synchronous phase directly, and start() launches the handler through
 * ServiceStarter.main. The assertions read back tables, DlpParams values, files under dlp/ and
 * captured log lines. setUp resets the system properties that steer the handler, rebuilds both
 * schemas and clears the add-on flag, because properties, the database connection, listener lists
 * and daemon threads all outlive a single test.
 */
package com.me.smp.dlp.core.service.serverstartup;

import com.adventnet.persistence.DataAccess;
import com.adventnet.sym.server.admin.SoMHandler;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.devicemanagement.framework.server.customgroup.CustomGroupUtil;
import com.me.devicemanagement.framework.server.service.ServiceStarter;
import com.me.smp.dlp.core.listener.corpboundary.CorpBoundaryHandler;
import com.me.smp.dlp.core.listener.dataGroup.DataGroupHandler;
import com.me.smp.dlp.core.listener.policy.DlpPolicyHandler;
import com.me.smp.dlp.core.util.DlpParamUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each job of the startup hook, run as the host runs it, on a fresh database and server home. */
public class DlpServiceHandlerTest {

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so files written in
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private final List<String> logs = new ArrayList<>();
    /**
     * Keeps each message with its {0} and {1} parameters filled in, so tests can compare whole
     * lines such as the one-line event log or a written file's path.
     */
    private final StreamHandler logHandler = new StreamHandler() {
        public void publish(LogRecord record) {
            logs.add(getFormatter().formatMessage(record));
        }
    };

    @Before
    public void setUp() throws Exception {
        // System properties are JVM-wide, so a value set by an earlier test, such as msp, would
        // otherwise leak into this one.
        for (String setting : new String[]{"msp", "sas", "dlpProduct", "licenseType", "licensedServers"}) {
            System.clearProperty(setting);
        }
        System.setProperty("managedComputers", "200");
        System.setProperty("server.home", home.getRoot().getPath());
        // DROP ALL OBJECTS empties the database, whose connection outlives each test, before both
        // schema scripts create the tables again.
        sql("DROP ALL OBJECTS", "RUNSCRIPT FROM 'classpath:/host-schema.sql'", "RUNSCRIPT FROM 'classpath:/dlp-schema.sql'");
        // The add-on flag sits in static customer info, so an enable in an earlier test would
        // otherwise still read true here.
        CustomerInfoUtil.setDLPAddonEnabled(false);
        // On the root logger the handler receives records from every named logger; tearDown
        // removes it so that handlers do not pile up across tests.
        Logger.getLogger("").addHandler(logHandler);
    }

    @After
    public void tearDown() {
        Logger.getLogger("").removeHandler(logHandler);
    }

    /** Runs the statements; returns the first value that the last one selects. */
    private static Object sql(String... statements) throws Exception {
        Object value = null;
        for (String statement : statements) {
            value = DataAccess.execute(statement);
        }
        return value;
    }

    private static String param(String paramName) {
        return DlpParamUtil.getDlpParameter(paramName);
    }

    private static void sync() {
        new DlpServiceHandler().synchronousInitiate();
    }

    private static void start() throws Exception {
        ServiceStarter.main(new String[]{DlpServiceHandler.class.getName()});
    }

    private String file(String path) throws Exception {
        // Paths are relative to server.home/dlp, where writeJSON writes. A missing file gives
        // null, so assertNull can test that a file is absent.
        Path file = home.getRoot().toPath().resolve("dlp/" + path);
        return Files.exists(file) ? Files.readString(file) : null;
    }

    private static Object enableAddon() throws Exception {
        // Returns the STATUS of the first SecurityAddOnStatus row, or null when the sync inserted
        // none.
        sql("INSERT INTO DlpParams VALUES ('enabledlpaddon', '1')");
        sync();
        return sql("SELECT STATUS FROM SecurityAddOnStatus");
    }

    private static String last(List<?> listeners) {
        // The lists are static and grow with each sync across tests, so the newest registration is
        // always the last element.
        return listeners.get(listeners.size() - 1).getClass().getSimpleName();
    }

    private static long dailyTasks() {
        // Counts live daemon threads named DlpDailyTask, the name that DlpSchedulerService gives
        // its thread.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("DlpDailyTask") && thread.isDaemon()).count();
    }

    // Synchronous phase

    @Test
    public void registersAddonWithDependentModulesOnce() throws Exception {
        // Two syncs must still leave exactly one row for ACP and one for DCP, so a count of 2
        // shows that registration is not repeated.
        sync();
        sync();
        assertEquals(2L, sql("SELECT COUNT(*) FROM DependentModules WHERE ADDON_NAME = 'EndpointDLP' AND MODULE_NAME IN ('ACP', 'DCP')"));
    }

    @Test
    public void registersListeners() {
        sync();
        assertEquals("DlpCorpBoundaryListenerImpl", last(CorpBoundaryHandler.getCorpBoundaryListeners()));
        assertEquals("DlpDataGroupListenerImpl", last(DataGroupHandler.getDataGroupListeners()));
        assertEquals("DlpPolicyListenerImpl", last(DlpPolicyHandler.getDlpPolicyListeners()));
        assertEquals("DlpCGListenerImpl", last(CustomGroupUtil.getCustomGroupListeners()));
        assertEquals("DlpSoMListenerImpl", last(SoMHandler.getInstance().getSoMListeners()));
    }

    @Test
    public void startsDailyTask() {
        // Measured as a difference, because daily task threads started by earlier tests are still
        // alive in the same JVM.
        long before = dailyTasks();
        sync();
        assertEquals(before + 1, dailyTasks());
    }

    @Test
    public void enablesAddonUpTo250OrWhenOverriddenAndRecordsItInCustomerInfo() throws Exception {
        System.setProperty("managedComputers", "230");
        // The totals tried are 230+30=260 and, below, 230+20=250, one on each side of the 250 in
        // the test's name.
        System.setProperty("licensedServers", "30");
        // The refused request loses its enabledlpaddon row, unlike the failure without
        // managedComputers, and customer info stays false.
        assertNull(enableAddon());
        assertNull(param("enabledlpaddon"));
        assertFalse(CustomerInfoUtil.isDLPAddonEnabled());
        System.setProperty("licensedServers", "20");
        assertEquals(1, enableAddon());
        assertTrue(CustomerInfoUtil.isDLPAddonEnabled());
        System.setProperty("licensedServers", "30");
        // licenseType T lets 260 through. The earlier status row is deleted first, so enableAddon
        // reads the new one.
        System.setProperty("licenseType", "T");
        sql("DELETE FROM SecurityAddOnStatus");
        assertEquals(1, enableAddon());
        System.clearProperty("licenseType");
        // Once licenseType is cleared, the dlpaddonallowed row is the only thing that lets 260
        // through.
        sql("DELETE FROM SecurityAddOnStatus", "INSERT INTO DlpParams VALUES ('dlpaddonallowed', 'true')");
        assertEquals(1, enableAddon());
    }

    @Test
    public void enablingWithoutManagedComputersFailsAndKeepsRequest() throws Exception {
        System.clearProperty("managedComputers");
        // The enable fails, but the request row stays, so a later sync can try again.
        assertNull(enableAddon());
        assertEquals("1", param("enabledlpaddon"));
    }

    @Test
    public void appliesAddonStatusChangeOrKeepsNonNumericOne() throws Exception {
        // A numeric change becomes the add-on STATUS and its row is removed. A non-numeric value
        // such as 'on' is left untouched.
        sql("INSERT INTO DlpParams VALUES ('dlpAddonStatusChange', '0')");
        sync();
        assertEquals(0, sql("SELECT STATUS FROM SecurityAddOnStatus WHERE ADDON_NAME = 'EndpointDLP'"));
        assertNull(param("dlpAddonStatusChange"));
        sql("INSERT INTO DlpParams VALUES ('dlpAddonStatusChange', 'on')");
        sync();
        assertEquals("on", param("dlpAddonStatusChange"));
    }

    @Test
    public void movesPredefinedDataClassFiles() throws Exception {
        // The source and an older copy in the target share a name. The target must end up with the
        // new text, and the source must be gone.
        Path source = Files.writeString(home.newFolder("conf", "dlp", "dataclass").toPath().resolve("ssn.json"), "new");
        Files.writeString(home.newFolder("dlp", "dataclass").toPath().resolve("ssn.json"), "old");
        sync();
        assertEquals("new", file("dataclass/ssn.json"));
        assertFalse(Files.exists(source));
    }

    @Test
    public void writesDefaultCustomerParamsAndSettingFilesWhenAddonApplicable() throws Exception {
        // Only delayInterval is preset. After sync, the missing installBrowserExt gets its default
        // of 0, while 500 is kept.
        sql("INSERT INTO CustomerParams VALUES ('_dlp_delayInterval', '500', 1)");
        sync();
        assertEquals("0", sql("SELECT PARAM_VALUE FROM CustomerParams WHERE PARAM_NAME = '_dlp_installBrowserExt'"));
        // No setting file may appear until the EndpointDLP status is 1; the second sync then
        // writes both files.
        assertNull(file("settings/1/consent-settings.json"));
        sql("INSERT INTO SecurityAddOnStatus VALUES ('EndpointDLP', 1)");
        sync();
        assertEquals("{\"installBrowserExt\":\"0\",\"delayInterval\":\"500\"}", file("settings/1/global-settings.json"));
        assertEquals("{\"emailAuditConsent\":\"0\"}", file("settings/1/consent-settings.json"));
    }

    @Test
    public void writesArchiveSettingsOnce() throws Exception {
        sync();
        // The first sync inserts defaults that include 90 days. Once the row is edited to 30, a
        // second sync must leave it as it is.
        assertTrue(sql("SELECT SETTINGS FROM ArchiveSettings WHERE CUSTOMER_ID = 1").toString().contains("\"archiveAfterDays\":90"));
        sql("UPDATE ArchiveSettings SET SETTINGS = '{\"archiveAfterDays\":30}'");
        sync();
        assertEquals("{\"archiveAfterDays\":30}", sql("SELECT SETTINGS FROM ArchiveSettings"));
    }

    @Test
    public void mspSkipsCustomerParamsAndArchiveSettings() throws Exception {
        System.setProperty("msp", "true");
        sync();
        // Adding both counts in one SELECT lets a single 0 show that both tables stayed empty.
        assertEquals(0L, sql("SELECT (SELECT COUNT(*) FROM CustomerParams) + (SELECT COUNT(*) FROM ArchiveSettings)"));
    }

    @Test
    public void setsIntegrationParameterForDlpProductUnlessOtherwiseSet() throws Exception {
        System.setProperty("dlpProduct", "true");
        sync();
        // The next sync must keep a value that is already there, here 'no', rather than set it to
        // true again.
        assertEquals("true", sql("SELECT PARAM_VALUE FROM SyMParams WHERE PARAM_NAME = 'integModuleDisabled'"));
        sql("UPDATE SyMParams SET PARAM_VALUE = 'no'");
        sync();
        assertEquals("no", sql("SELECT PARAM_VALUE FROM SyMParams"));
    }

    // Asynchronous phase

    @Test
    public void marksInterruptedDataClassUpdate() throws Exception {
        sql("INSERT INTO SyMParams VALUES ('DLPDBUpdateStatus', 'inprogress')");
        start();
        // A DLPDBUpdateStatus of inprogress, left from an earlier run, must read interrupted after
        // start.
        assertEquals("interrupted", sql("SELECT PARAM_VALUE FROM SyMParams"));
    }

    @Test
    public void migratesCustomRules() throws Exception {
        sql("INSERT INTO DLPCustomRule VALUES (31, 'Employee ID', 'E[0-9]{6}')", "INSERT INTO DlpParams VALUES ('migrateCustomRules', 'true')");
        start();
        // Rule 31's row, with all its columns, ends up in dataclass/custom-31.json, and the
        // one-shot parameter is deleted.
        assertTrue(file("dataclass/custom-31.json").contains("\"RULE_NAME\":\"Employee ID\""));
        assertNull(param("migrateCustomRules"));
    }

    @Test
    public void disablesAddonAndDropsPendingPolicyRegeneration() throws Exception {
        sql("INSERT INTO SecurityAddOnStatus VALUES ('EndpointDLP', 1)", "INSERT INTO DLPPolicyDetails VALUES (21, 'USB', 1)",
                "INSERT INTO DlpParams VALUES ('disableDlpAddon', 'true'), ('regnrtDLPPolicyJson', 'true')");
        // With both requests pending, the disable wins: the status becomes 0, every DlpParams row
        // is cleared and no policy file is written.
        start();
        assertEquals(0, sql("SELECT STATUS FROM SecurityAddOnStatus"));
        assertEquals(0L, sql("SELECT COUNT(*) FROM DlpParams"));
        assertNull(file("collection/1/policy-21.json"));
    }

    @Test
    public void regeneratesMatchingBoundariesAndTheirPolicies() throws Exception {
        sql("INSERT INTO CorporateBoundary VALUES (1, 1, 'Office', 100), (2, 1, 'Old', 99), (3, 2, 'Other', 100)",
                "INSERT INTO DLPPolicyDetails VALUES (21, 'USB', 1), (22, 'Audit', 0)", "INSERT INTO DLPPolicyAttribute VALUES (21, 1, 0), (22, 1, 1)",
                "INSERT INTO DlpParams VALUES ('regnrtBoundaryJson', '100')");
        // Only boundary 1 combines the value 100 with customer 1. Boundary 2 has 99, and boundary
        // 3 would go under collection/2. Policy 21 links ID 1 as type 0, a boundary, so its file
        // is written even without the add-on enabled. Policy 22 links ID 1 as type 1, a data
        // group, so it gets no file.
        start();
        assertTrue(file("collection/1/boundary-1.json").contains("\"BOUNDARY_NAME\":\"Office\""));
        assertNull(file("collection/1/boundary-2.json"));
        assertNull(file("collection/2/boundary-3.json"));
        assertTrue(file("collection/1/policy-21.json").contains("\"boundaries\":[1]"));
        assertNull(file("collection/1/policy-22.json"));
        assertNull(param("regnrtBoundaryJson"));
    }

    @Test
    public void regeneratesMatchingDataGroupsLeavingPoliciesToPendingFullRegeneration() throws Exception {
        sql("INSERT INTO SecurityAddOnStatus VALUES ('EndpointDLP', 1)", "INSERT INTO DataGroup VALUES (11, 1, 'Finance', 200), (12, 1, 'Old', 199)",
                "INSERT INTO DLPPolicyDetails VALUES (21, 'USB', 1)", "INSERT INTO DLPPolicyAttribute VALUES (21, 11, 1)",
                "INSERT INTO DlpParams VALUES ('regnrtDataGroupJson', '200'), ('regnrtDLPPolicyJson', 'true')");
        // Group 11 matches 200 and group 12 does not. Policy 21 uses group 11 and a full
        // regeneration is also pending, so the log must show policy-21.json written exactly once
        // and both parameters cleared.
        start();
        assertTrue(file("collection/1/datagroup-11.json").contains("\"DATAGROUP_NAME\":\"Finance\""));
        assertNull(file("collection/1/datagroup-12.json"));
        assertEquals(1, logs.stream().filter(log -> log.endsWith("policy-21.json")).count());
        assertEquals(0L, sql("SELECT COUNT(*) FROM DlpParams"));
    }

    @Test
    public void regeneratesAllPoliciesOnlyWithAddonEnabled() throws Exception {
        sql("INSERT INTO DLPPolicyDetails VALUES (21, 'USB', 1), (22, 'Audit', 0)", "INSERT INTO DLPPolicyAttribute VALUES (21, 1, 0), (21, 11, 1)",
                "INSERT INTO DlpParams VALUES ('regnrtDLPPolicyJson', 'true')");
        // With no EndpointDLP status row, no policy file is written. After the row is added,
        // policy 21 gets boundary 1 and group 11, and policy 22, which has no attributes, gets
        // empty arrays.
        start();
        assertNull(file("collection/1/policy-21.json"));
        sql("INSERT INTO SecurityAddOnStatus VALUES ('EndpointDLP', 1)");
        start();
        assertTrue(file("collection/1/policy-21.json").contains("\"boundaries\":[1],\"dataGroups\":[11]"));
        assertTrue(file("collection/1/policy-22.json").contains("\"boundaries\":[],\"dataGroups\":[]"));
        assertNull(param("regnrtDLPPolicyJson"));
    }

    @Test
    public void rewritesGlobalSettingFile() throws Exception {
        // With no preset params, the file holds the defaults 0 and 250. setUp rebuilt the tables,
        // so 500 from another test cannot appear.
        start();
        assertEquals("{\"installBrowserExt\":\"0\",\"delayInterval\":\"250\"}", file("settings/1/global-settings.json"));
    }

    @Test
    public void nonNumericBoundaryTimeAbortsRemainingTasks() throws Exception {
        sql("INSERT INTO DataGroup VALUES (11, 1, 'Finance', 200)", "INSERT INTO DlpParams VALUES ('regnrtBoundaryJson', 'x'), ('regnrtDataGroupJson', '200')");
        // The value x stops the run before the data group task. Group 11 gets no file, both
        // parameters remain, and the failure is recorded as a one-line event.
        start();
        assertNull(file("collection/1/datagroup-11.json"));
        assertEquals(2L, sql("SELECT COUNT(*) FROM DlpParams"));
        assertTrue(logs.contains("event : DlpPostPPMStartupTask , status : DLP_SYSTEM_EVENT_FAILED"));
    }

    @Test
    public void sasAndMspSkipPostPPMTasks() throws Exception {
        for (String setting : new String[]{"sas", "msp"}) {
            System.setProperty(setting, "true");
            // MERGE is used instead of INSERT because the row may still exist from the first pass;
            // each setting is cleared before the next pass.
            sql("MERGE INTO DlpParams VALUES ('migrateCustomRules', 'true')");
            start();
            assertEquals("true", param("migrateCustomRules"));
            System.clearProperty(setting);
        }
    }
}
