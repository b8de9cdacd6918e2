/*
 * Callback for reporting a failure as a text message, with a shared report file name.
 */
package com.garlatec.base.crypto;

public interface CryptoFailureReporter {
    public static final String FAILURE_REPORT_FILE = "CRYPTO_TEST_FAILED.txt";

    public void reportFailure(String failure);
}
