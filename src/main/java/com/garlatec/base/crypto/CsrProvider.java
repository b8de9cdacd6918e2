/*
 * Certificate signing request support shared by the BouncyCastle and BouncyCastle FIPS
 * providers: reading PEM objects, PKCS#10 requests, their subject alternative names and the size
 * of a public key.
 */
package com.garlatec.base.crypto;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.security.InvalidAlgorithmParameterException;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public abstract class CsrProvider extends ByteEncoder {

    protected CsrProvider(String providerName) {
        super(providerName);
    }

    protected abstract PEMEncryptor createPemEncryptor(String password, String algorithm)
            throws InvalidAlgorithmParameterException;

    public abstract CsrRequestData parseCertRequest(String request) throws Exception;

    @Override
    public String getPublicKeyAlgorithmIdentifier(String pemData) throws IOException {
        Object pemObject = readPemObject(pemData);
        if (pemObject instanceof X509CertificateHolder) {
            return ((X509CertificateHolder) pemObject).getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId();
        }
        return null;
    }

    /**
     * The first object of the PEM text, or null when it holds none.
     */
    protected Object readPemObject(String pemData) throws IOException {
        try (PEMParser parser = new PEMParser(new StringReader(pemData))) {
            return parser.readObject();
        }
    }

    /**
     * Reads a PEM "CERTIFICATE REQUEST" or "NEW CERTIFICATE REQUEST".
     *
     * @throws IOException when the text holds no certificate request
     */
    protected PKCS10CertificationRequest parsePkcs10Request(String request) throws IOException {
        Object pemObject = readPemObject(request);
        if (pemObject instanceof PKCS10CertificationRequest) {
            return (PKCS10CertificationRequest) pemObject;
        }
        throw new IOException("Not a certificate signing request");
    }

    /**
     * The subject alternative names requested in the extensionRequest attribute; an IP address
     * is given in its text form.
     */
    protected AlternativeName[] getAlternativeNames(PKCS10CertificationRequest csr) throws IOException {
        List<AlternativeName> names = new ArrayList<>();
        for (Attribute attribute : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest)) {
            Extensions extensions = Extensions.getInstance(attribute.getAttrValues().getObjectAt(0));
            GeneralNames generalNames = GeneralNames.fromExtensions(extensions, Extension.subjectAlternativeName);
            if (generalNames != null) {
                for (GeneralName name : generalNames.getNames()) {
                    String value = name.getTagNo() == GeneralName.iPAddress
                            ? InetAddress.getByAddress(ASN1OctetString.getInstance(name.getName()).getOctets()).getHostAddress()
                            : name.getName().toString();
                    names.add(new AlternativeName(name.getTagNo(), value));
                }
            }
        }
        return names.toArray(new AlternativeName[0]);
    }

    /**
     * Key size in bits: the RSA modulus, the DSA prime p or the EC field; 0 for other keys.
     */
    protected int getKeySize(PublicKey key) {
        if (key instanceof RSAPublicKey) {
            return ((RSAPublicKey) key).getModulus().bitLength();
        } else if (key instanceof DSAPublicKey) {
            return ((DSAPublicKey) key).getParams().getP().bitLength();
        } else if (key instanceof ECPublicKey) {
            return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
        }
        return 0;
    }
}
