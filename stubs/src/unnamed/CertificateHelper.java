package unnamed;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/** Stand-in for an unidentified SDK helper (named by PackageSignatureVerifier): re-encodes an X.509 certificate. */
public class CertificateHelper {
    public byte[] normalize(byte[] certificate) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate)).getEncoded();
    }
}
