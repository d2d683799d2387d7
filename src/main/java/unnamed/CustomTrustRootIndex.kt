/*
 * Resolves the trusted root certificate for a certificate by calling a reflected lookup method on
 * an X509TrustManager and unwrapping the TrustAnchor it returns. Equality and hashing use both the
 * trust manager and the method, so two instances match only when both are equal.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(private val trustManager: X509TrustManager, private val findByIssuerAndSignatureMethod: Method) : TrustRootIndex {
    override fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate? {
        try {
            // The reflected method is called with the trust manager as receiver and the
            // certificate as its one argument.
            val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, certificate) as TrustAnchor
            return trustAnchor.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the lookup becomes null, meaning no trusted issuer was
            // found.
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomTrustRootIndex) {
            return false
        }
        return this.trustManager == other.trustManager && this.findByIssuerAndSignatureMethod == other.findByIssuerAndSignatureMethod
    }

    override fun hashCode(): Int {
        val result = trustManager.hashCode()
        // The usual 31-multiplier combination of the two fields' hashes, consistent with equals.
        return findByIssuerAndSignatureMethod.hashCode() + (result * 31)
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=" + trustManager + ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod + ")"
    }
}
