/*
 * Holds three shared loggers for the crypto code, obtained from Loggers under the names crypto,
 * crypto.cipher and crypto.wipe; the private constructor prevents instances.
 */
package com.garlatec.base.crypto;

import com.garlatec.base.log.Loggers;

import edu.umd.cs.findbugs.annotations.NonNull;

import org.apache.logging.log4j.Logger;

public final class CryptoLoggers {
    public static final @NonNull Logger cryptoLog = Loggers.getLogger("crypto");
    public static final @NonNull Logger cipherLog = Loggers.getLogger("crypto.cipher");
    public static final @NonNull Logger wipeLog = Loggers.getLogger("crypto.wipe");

    private CryptoLoggers() {
    }
}
