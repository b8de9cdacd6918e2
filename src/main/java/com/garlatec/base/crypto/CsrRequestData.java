package com.garlatec.base.crypto;

import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Wrapper class for extracted CSR data.
 */
public final class CsrRequestData {

    private final LdapName subject;
    private final int keySize;
    private final PublicKeyAlgorithm keyAlgorithm;
    private final SignatureAlgorithm signatureAlgorithm;
    private AlternativeName[] extensions;

    /**
     * Wrapper class for extracted CSR data.
     * 
     * @param subjectName
     *            Subject name as a DN string.
     * @param keySize
     *            Key parameter size in bits.
     * @param keyAlgorithm
     *            Algorithm used for generation of the public/private key.
     * @param signatureAlgorithm
     *            Signature algorithm of the request.
     * @throws InvalidNameException
     *             if given subject name is wrong.
     */
    public CsrRequestData(String subjectName, int keySize, PublicKeyAlgorithm keyAlgorithm,
            SignatureAlgorithm signatureAlgorithm) throws InvalidNameException {

        this.subject = new LdapName(subjectName);

        this.keySize = keySize;
        this.keyAlgorithm = keyAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    /**
     * Get a string representation of the X500 subject.
     * 
     * @return a string representation of the X500 subjects.
     */
    public String getSubjectName() {
        return subject.toString();
    }

    /**
     * The public key algorithm definition.
     * 
     * @return Returns the key algorithm.
     */
    public PublicKeyAlgorithm getKeyAlgorithm() {
        return keyAlgorithm;
    }

    /**
     * A signature algorithm definition.
     * 
     * @return Returns the key signature algorithm.
     */
    public SignatureAlgorithm getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Returns a key parameter size in bits.
     * 
     * @return Key parameter size in bits.
     */
    public int getKeySize() {
        return keySize;
    }

    /**
     * @param extensions The extensions to set.
     */
    public void setExtensions(AlternativeName[] extensions) {
        this.extensions = extensions;
    }

    /**
     * @return Returns the extensions.
     */
    public AlternativeName[] getExtensions() {
        return extensions;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CsrRequestData))
            return false;

        CsrRequestData other = (CsrRequestData) obj;
        return (subjectsMatch(this.subject, other.subject))
                && keyAlgorithm.equals(other.keyAlgorithm)
                && signatureAlgorithm.equals(other.signatureAlgorithm) && keySize == other.keySize;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("Request Data[");
        sb.append(subject).append(", ");
        sb.append(keyAlgorithm.getAlgorithmName()).append(", ");
        sb.append(signatureAlgorithm.getSignAlgorithmName()).append(", ");
        sb.append(keySize).append("]");
        return sb.toString();
    }

    /**
     * Compare two <code>LdapName</code> and return true if both have the same number of RDNs and
     * the left name contains all right names.
     * 
     * @param leftName  Left name part to compare with. 
     * @param rightName Right name part to compare. 
     * @return true if left name contains all right names.
     */
    public static final boolean subjectsMatch(LdapName leftName, LdapName rightName) {

        List<Rdn> left = leftName.getRdns();
        List<Rdn> right = rightName.getRdns();
        if (left.size() != right.size()) {
            return false;
        }
        return left.containsAll(right);
    }
}
