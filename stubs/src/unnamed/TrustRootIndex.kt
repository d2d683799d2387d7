/* Stand-in for the HTTP library's index of trusted root certificates. */
package unnamed

import java.security.cert.X509Certificate

interface TrustRootIndex {
    /** The trusted certificate that issued and signed cert, or null. */
    fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate?
}
