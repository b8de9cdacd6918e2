/*
 * Holds shared property names, ${...} placeholder tokens and path templates built from them.
 * Templates join a placeholder to subdirectory names with File.separator and are left unexpanded
 * here; on Unix, DATA_TMP_DIR is "${SG_DATA_ROOT_DIR}/tmp". The appliance and system paths are
 * fixed absolute Unix paths, and the last three strings name client types.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;

public final class AppConstants {
    public static final String VERSION_PROPERTY = "SG_VERSION";
    public static final String VERSION_MAJOR_MINOR_PROPERTY = "SG_VERSION_MAJOR_MINOR";
    public static final String VERSION_PLACEHOLDER = "${SG_VERSION}";
    public static final String DATA_DIR_NAME = "data";
    public static final String ROOT_DIR_PROPERTY = "SG_ROOT_DIR";
    public static final String UUID_PROPERTY = "UUID";
    public static final String ROOT_DIR_PLACEHOLDER = "${SG_ROOT_DIR}";
    /**
     * The placeholder text is spelled out literally rather than taken from ROOT_DIR_PLACEHOLDER,
     * so renaming the property means editing each of these strings too.
     */
    public static final String ROOT_DATA_DIR = "${SG_ROOT_DIR}" + File.separator + "data";
    public static final String DATA_ROOT_DIR_PROPERTY = "SG_DATA_ROOT_DIR";
    public static final String DATA_ROOT_DIR_PLACEHOLDER = "${SG_DATA_ROOT_DIR}";
    @NonNull
    public static final String DATA_DIR_PATH = "${SG_DATA_ROOT_DIR}" + File.separator + "data";
    public static final String TMP_DIR_NAME = "tmp";
    public static final String ROOT_TMP_DIR = "${SG_ROOT_DIR}" + File.separator + "tmp";
    public static final String IDENTITY_ROOT_DIR_PROPERTY = "SG_IDENTITY_ROOT_DIR";
    public static final String IDENTITY_ROOT_DIR_PLACEHOLDER = "${SG_IDENTITY_ROOT_DIR}";
    public static final String IDENTITY_TMP_DIR = "${SG_IDENTITY_ROOT_DIR}" + File.separator + "tmp";
    public static final String ROOT_LIBEXEC_DIR = "${SG_ROOT_DIR}" + File.separator + "libexec";
    public static final String DATA_TMP_DIR = "${SG_DATA_ROOT_DIR}" + File.separator + "tmp";
    private static final String PRINT_DIR_NAME = "print";
    public static final String USER_HOME_PLACEHOLDER = "${user.home}";
    public static final String APP_ID_PROPERTY = "app.id";
    public static final String APP_ID_PLACEHOLDER = "${app.id}";
    public static final String CLIENT_HOST_PROPERTY = "client.host";
    /**
     * Uses the same layout as JvmUtils.getStonegateHome; on Unix, USER_PRINT_DIR expands to
     * "${user.home}/.stonegate/tmp/print".
     */
    public static final String USER_STONEGATE_DIR_PLACEHOLDER = "${user.home}" + File.separator + ".stonegate";
    public static final String USER_TMP_DIR = AppConstants.USER_STONEGATE_DIR_PLACEHOLDER + File.separator + "tmp";
    public static final String USER_PRINT_DIR = AppConstants.USER_TMP_DIR + File.separator + "print";
    /**
     * These fixed paths use '/' whatever File.separator is.
     */
    public static final String SYSTEM_TMP_DIR = "/var/tmp";
    public static final String APPLIANCE_CONFIG_DIR = "/etc/smc_appliance";
    public static final String APPLIANCE_LOG_DIR = "/var/log/smca";
    public static final String TMP_LOG_DIR = "/tmp/LOG";
    public static final String NO_DISPLAY_PROPERTY = "stone.no_display";
    public static final String CLIENT_TYPE = "CLIENT";
    public static final String WEB_CLIENT_TYPE = "WEB_CLIENT";
    public static final String CLIENT_WEBSWING_TYPE = "CLIENT_WEBSWING";

    private AppConstants() {
    }
}
