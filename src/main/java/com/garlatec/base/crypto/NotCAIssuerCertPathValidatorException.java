package com.garlatec.base.crypto;

import java.security.cert.CertPathValidatorException;

/**
 * Cert path validation failed due to an issuer cert is not a CA
 */
public class NotCAIssuerCertPathValidatorException extends CertPathValidatorException {


}
