package unnamed;

import android.util.Base64;

import com.fenvonor.stream.player.NativeCrypt;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmbeddedPayloads {
    public static final byte[] MARKER = "<script type=\"text/template\" id=\"sr-tpl\"".getBytes(Charsets.UTF_8);

    public static byte[] decryptPayload(byte[] bArr) {
        String findAttribute4;
        Integer V;
        // Last start index at which the whole marker still fits. If the input is shorter than the
        // marker, this is negative and the search finds nothing.
        int last = bArr.length - MARKER.length;
        int i = -1;
        int index = -1;
        // locate the first occurrence of the marker bytes
        search:
        for (int first = 0; first <= last; first++) {
            for (int i2 = 0; i2 < MARKER.length; i2++) {
                if (bArr[first + i2] != MARKER[i2]) {
                    continue search;
                }
            }
            index = first;
            break;
        }
        if (index < 0) {
            return null;
        }
        int length3 = bArr.length;
        int i3 = index;
        // Scans from the marker start to the first '>' (byte 62), which closes the opening tag.
        // Attributes are read only up to that byte.
        while (true) {
            if (i3 >= length3) {
                break;
            }
            if (bArr[i3] == 62) {
                i = i3;
                break;
            }
            i3++;
        }
        if (i < 0) {
            return null;
        }
        String str = new String(bArr, index, (i - index) + 1, Charsets.UTF_8);
        String findAttribute3 = findAttribute(str, "data-i");
        if (findAttribute3 == null) {
            return null;
        }
        // Turns URL-safe Base64 into the standard alphabet and pads it to a multiple of four. For
        // example, 22 characters get two '='.
        String replace = findAttribute3.replace('-', '+');
        Intrinsics.checkNotNullExpressionValue(replace, "replace(...)");
        String replace2 = replace.replace('_', '/');
        Intrinsics.checkNotNullExpressionValue(replace2, "replace(...)");
        while (replace2.length() % 4 != 0) {
            replace2 = replace2.concat("=");
        }
        byte[] decode = Base64.decode(replace2, 0);
        Intrinsics.checkNotNullExpressionValue(decode, "decode(...)");
        findAttribute4 = findAttribute(str, "data-l");
        // data-l is the payload length in bytes. If it is missing or not numeric, the result is
        // null.
        if (findAttribute4 == null || (V = StringParsing.toIntOrNull(findAttribute4)) == null) {
            return null;
        }
        int intValue = V.intValue();
        // payload starts right after the closing '>' of the marker tag
        int i4 = i + 1;
        int i5 = intValue + i4;
        // Rejects a declared length that runs past the end of the input.
        if (i5 > bArr.length) {
            return null;
        }
        byte[] K0 = ByteCodec.copyOfRange(bArr, i4, i5);
        // The last 16 bytes are the GCM tag and the rest is ciphertext. They are passed
        // separately, and anything shorter than a tag is rejected.
        if (K0.length < 16) {
            return null;
        }
        byte[] K02 = ByteCodec.copyOfRange(K0, 0, K0.length - 16);
        return NativeCrypt.gcmDecrypt(decode, K02, ByteCodec.copyOfRange(K0, K0.length - 16, K0.length));
    }

    /**
     * Returns the first quoted value of name="..." in str, or null if there is none.
     */
    public static String findAttribute(String str, String str2) {
        Pattern pattern = Pattern.compile(str2.concat("=\"([^\"]*)\""));
        Matcher matcher = pattern.matcher(str);
        RegexMatch match = matcher.find(0) ? new RegexMatch(matcher, str) : null;
        if (match != null) {
            if (match.groupList == null) {
                match.groupList = new MatchGroupList(match);
            }
            return (String) ((MatchGroupList) match.groupList).get(1);
        }
        return null;
    }
}
