/*
 * Checks TrueHostnameVerifier and MySSLSocketClient by swapping in a default hostname verifier
 * that accepts only example.test, then calling verify with an unconnected session from the default
 * SSL context. The platform verifier is saved when the test class is built and put back after each
 * test, because the default is shared by the whole process.
 */
package code.util

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

@RunWith(RobolectricTestRunner::class)
class TlsTest {

    private val platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    private val session = SSLContext.getDefault().createSSLEngine().session

    /** The platform's verdict here: only example.test passes. */
    private fun acceptOnlyExampleTest() =
        HttpsURLConnection.setDefaultHostnameVerifier { hostname, _ -> hostname == "example.test" }

    @After
    fun restoreVerifier() = HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier)

    @Test
    fun trueHostnameVerifierChecksTheFixedDomainOrEachRequestedHostname() {
        acceptOnlyExampleTest()
        // With a fixed domain, the verdict is for that domain, whatever hostname is asked about.
        assertTrue(TrueHostnameVerifier("example.test").verify("other.test", session))
        assertFalse(TrueHostnameVerifier("other.test").verify("example.test", session))
        val noDomain = TrueHostnameVerifier()
        // With no domain, each requested hostname is checked on its own.
        assertTrue(noDomain.verify("example.test", session))
        assertFalse(noDomain.verify("other.test", session))
        assertFalse(TrueHostnameVerifier("").verify("other.test", session))
    }

    @Test
    fun sslClientKeepsThePlatformVerdicts() {
        val verifier = MySSLSocketClient.getHostnameVerifier()
        acceptOnlyExampleTest()
        // The verifier was fetched before the default was swapped, yet it follows the swapped one,
        // so it consults the default at each call.
        assertTrue(verifier.verify("example.test", session))
        assertFalse(verifier.verify("other.test", session))

        val selfSigned = javaClass.getResourceAsStream("/self-signed.pem").use {
            CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
        }
        val trustManager = MySSLSocketClient.getX509TrustManager()
        assertTrue(trustManager.acceptedIssuers.isNotEmpty())
        try {
            // The self-signed certificate from the test resources must be refused with a
            // CertificateException.
            trustManager.checkServerTrusted(arrayOf(selfSigned), "ECDHE_ECDSA")
            throw AssertionError("a self-signed certificate was trusted")
        } catch (expected: CertificateException) {
        }
        assertTrue(MySSLSocketClient.getSSLSocketFactory().createSocket() is SSLSocket)
    }
}
