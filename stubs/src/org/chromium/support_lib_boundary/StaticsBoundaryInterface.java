/* Stand-in for the WebView support library's boundary interface (WebView APK statics); no members are called. */
package org.chromium.support_lib_boundary;

/**
 * Empty, while the real boundary interface declares the WebView provider's static calls.
 */
public interface StaticsBoundaryInterface {
}
