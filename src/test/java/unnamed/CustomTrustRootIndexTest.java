/*
 * Checks that CustomTrustRootIndex asks a trust manager, through a reflective method, for the
 * trusted certificate that signed a given one, and that it turns a failing lookup into null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.cert.*;
import java.util.Base64;
import javax.net.ssl.X509TrustManager;
import org.junit.Test;

public class CustomTrustRootIndexTest {
    /** A trust manager with the lookup Android's has: the trusted certificate that signed cert. */
    public static class AnchorTrustManager implements X509TrustManager {
        final X509Certificate root;

        AnchorTrustManager(X509Certificate root) {
            this.root = root;
        }

        /**
         * verify throws when cert wasn't signed by root's key, and root.getPublicKey() throws when
         * root is null. Either way the exception leaves this method, which is how the lookup
         * reports no anchor.
         */
        public TrustAnchor findTrustAnchorByIssuerAndSignature(X509Certificate cert) throws Exception {
            cert.verify(root.getPublicKey());
            return new TrustAnchor(root, null);
        }

        /**
         * The check methods do nothing; only the anchor lookup is exercised.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[] {root};
        }
    }

    @Test
    public void findsTheTrustedIssuerOrNullWhenTheLookupFails() throws Exception {
        // The same certificate serves as root and as the certificate looked up, so the lookup
        // succeeds only if it verifies under its own public key.
        X509Certificate ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode("MIIBbzCCARWgAwIBAgIUU0Fey826dLkvkYclT9i0BtO4bCkwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBYTAgFw0yNjEyMTYwMzI3MzZaGA8yMTI2MTEyMjAzMjczNlowDDEKMAgGA1UEAwwBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABJojgU5wFVInFMBZPkAsIBbyxgPpRN2M6aoFapLjh11uMUaFHQb+tlOhB3b7m+KPjy6fihTUS4Tjn1n8R5qDPW2jUzBRMB0GA1UdDgQWBBQQ++mjJ/1bCQq0Z6ozstF+7YorSDAfBgNVHSMEGDAWgBQQ++mjJ/1bCQq0Z6ozstF+7YorSDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIA3xK13ZHr82PbUs/zwl0UX61p9e4slZcQgpd/vICP0cAiEAmjWIplOR1CGJdgd9VBgSe3t3VL+UPN5Pn+sUY2uu6hQ=")));
        // getMethod finds only public methods, so the lookup method must stay public for the index
        // to call it.
        java.lang.reflect.Method find = AnchorTrustManager.class.getMethod("findTrustAnchorByIssuerAndSignature",
                X509Certificate.class);
        assertEquals(ca, new CustomTrustRootIndex(new AnchorTrustManager(ca), find).findByIssuerAndSignature(ca));
        // With no root the lookup throws, which reads as no trusted issuer.
        assertNull(new CustomTrustRootIndex(new AnchorTrustManager(null), find).findByIssuerAndSignature(ca));
    }
}
