/*
 * Checks CertSelector matching on a root and a leaf it issued: by a name filter, by an extra
 * certificate predicate, and by a flag that, when true, excludes the self-signed root.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.List;

import org.junit.jupiter.api.Test;

class CertSelectorTest {

    @Test
    void selectsByNameFilterAndSelfSignedFlag() throws Exception {
        X509Certificate[] chain = CryptoTestSupport.rootAndLeaf("CN=Selector Root", "CN=selected,O=Test", true);
        X509Certificate root = chain[0];
        X509Certificate leaf = chain[1];
        CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(List.of(root, leaf)));

        // The upper-case filter SELECTED still finds the leaf, so name matching ignores case, and
        // the root is left out.
        assertEquals(List.of(leaf), List.copyOf(store.getCertificates(new CertSelector("SELECTED"))));
        assertTrue(new CertSelector("CN=selected,O=Test").match(leaf)); // the subject as alternative name
        assertFalse(new CertSelector("other").match(leaf));
        // A null filter matches even the root.
        assertTrue(new CertSelector(null).match(root));
        assertFalse(new CertSelector(null, null, true).match(root));
        assertTrue(new CertSelector(null, null, true).match(leaf));
        // The predicate requires a CA certificate, so the leaf fails even though its name matches.
        assertFalse(new CertSelector("selected", cert -> cert.getBasicConstraints() >= 0, false).match(leaf));
    }
}
