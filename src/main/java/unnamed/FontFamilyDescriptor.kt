/*
 * Models a parsed font-family resource as one of two sealed subtypes, a request to a
 * downloadable-font provider or a list of font files, so a when over FontFamilyDescriptor covers
 * both cases.
 */
package unnamed

import com.fenvonor.stream.R

/** What a font-family XML resource describes: a provider request or a list of font files. */
sealed class FontFamilyDescriptor

class FontFamilyRequest(
   @JvmField val request: RequestBuilder,
   @JvmField val fetchStrategy: Int,
   @JvmField val timeout: Int,
   @JvmField val systemFontFamilyName: String?,
) : FontFamilyDescriptor()

class FontFamilyFiles(@JvmField val entries: Array<FontFile>) : FontFamilyDescriptor()

class FontFile(
   @JvmField val weight: Int,
   @JvmField val ttcIndex: Int,
   @JvmField val resourceId: Int,
   @JvmField val fileName: String?,
   @JvmField val variationSettings: String?,
   @JvmField val italic: Boolean,
)

/** A downloadable-font query to a font provider, with the provider's certificates. */
class RequestBuilder(
   @JvmField val providerAuthority: String,
   @JvmField val providerPackage: String,
   @JvmField val query: String,
   @JvmField val certificates: List<List<ByteArray>>,
)

object FontAttrs {
   @JvmField
   val familyAttrs: IntArray = R.styleable.FontFamily

   @JvmField
   val fontAttrs: IntArray = R.styleable.FontFamilyFont
}
