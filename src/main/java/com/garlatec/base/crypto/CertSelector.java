/*
 * Extends X509CertSelector with extra checks that run only after the base criteria match. The
 * certificate is re-parsed through ByteEncoder, and a self-signed one is optionally rejected when
 * its subject DN equals its issuer DN. It must then pass ByteEncoder.matchesName for expectedName
 * and, if present, the caller's filter. Any exception during these steps counts as no match.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoLoggers.cryptoLog;

import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.function.Function;

public class CertSelector extends X509CertSelector {
    public static final String TAG = "examplevendor";

    final String expectedName;
    final Function<X509Certificate, Boolean> certFilter;
    final boolean rejectSelfSigned;

    public CertSelector(String expectedName, Function<X509Certificate, Boolean> certFilter, boolean rejectSelfSigned) {
        this.expectedName = expectedName;
        this.certFilter = certFilter;
        this.rejectSelfSigned = rejectSelfSigned;
    }

    /**
     * Without a filter, and with self-signed certificates allowed, only the base criteria and the
     * name check decide.
     */
    public CertSelector(String expectedName) {
        this.expectedName = expectedName;
        this.certFilter = null;
        this.rejectSelfSigned = false;
    }

    @Override
    public boolean match(Certificate cert) {
        if (!super.match(cert)) {
            return false;
        }
        try {
            // The certificate is re-encoded and parsed so every later check works on ByteEncoder's
            // parsed form.
            X509Certificate xCert = ByteEncoder.getInstance().parseCertificate(cert.getEncoded());
            // When the flag is set, a self-signed certificate does not match
            if (rejectSelfSigned && xCert.getSubjectDN().equals(xCert.getIssuerDN())) {
                return false;
            }
            if (!ByteEncoder.matchesName(xCert, expectedName)) {
                return false;
            }
            if (certFilter == null) {
                return true;
            }

            // A null result from the filter fails when unboxed; the catch below turns that into no
            // match.
            return certFilter.apply(xCert);
        } catch (Exception e) {
            if (cryptoLog.isDebugEnabled()) {
                cryptoLog.debug("Error occurred while matching " + cert, e);
            }
        }
        return false;
    }
}
