/*
 * Checked path-validation failure raised when revocation status cannot be determined, carrying the
 * underlying IOException as its cause.
 */
package com.garlatec.base.crypto;

import java.io.IOException;
import java.security.cert.CertPathValidatorException;

/**
 * Failed to check revocation of the cert path
 */
public class RevocationCheckImpossibleException extends CertPathValidatorException {

    public RevocationCheckImpossibleException(IOException exception) {
        super(exception);
    }
}
