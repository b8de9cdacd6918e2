/*
 * A short tour of the library as a caller uses it: random bytes from RandomFactory, a CA and a
 * leaf certificate issued with CertificateIssuer and parsed back with ByteEncoder, and a text
 * encrypted and decrypted with PasswordCrypto. Run it with the command in README.md.
 */
import com.garlatec.base.crypto.ByteEncoder;
import com.garlatec.base.crypto.CertificateIssuer;
import com.garlatec.base.crypto.PasswordCrypto;
import com.garlatec.base.crypto.RandomFactory;
import com.garlatec.base.crypto.SignatureAlgorithm;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.KeyUsage;

public class LibraryExample {
    public static void main(String[] args) throws Exception {
        byte[] bytes = new byte[16];
        RandomFactory.getSecureRandom().nextBytes(bytes);
        System.out.println("Random bytes:  " + ByteEncoder.encode(bytes));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, RandomFactory.getSecureRandom());
        KeyPair caKeys = generator.generateKeyPair();
        KeyPair leafKeys = generator.generateKeyPair();

        CertificateIssuer issuer = CertificateIssuer.getInstance();
        X509Certificate ca = issuer.createSelfSignedCertificate(caKeys, "CN=Example CA,O=Example", "SHA256withRSA", 30, true, false);
        X509Certificate leaf = issuer.issueCertificate("CN=server.example.com,O=Example", ca, leafKeys,
                KeyUsage.digitalSignature | KeyUsage.keyEncipherment, 30, SignatureAlgorithm.RSA_SHA256, true);
        X509Certificate parsed = ByteEncoder.getInstance().parseCertificate(leaf.getEncoded());
        parsed.verify(ca.getPublicKey());
        System.out.println("CA:            " + ca.getSubjectX500Principal());
        System.out.println("Leaf:          " + parsed.getSubjectX500Principal() + ", issued by " + parsed.getIssuerX500Principal()
                + ", signature " + parsed.getSigAlgName() + " verified");

        String secret = PasswordCrypto.encryptText("Meet at noon", "correct horse battery staple");
        System.out.println("Encrypted:     " + secret);
        System.out.println("Decrypted:     " + PasswordCrypto.decryptText(secret, "correct horse battery staple"));
    }
}
