/*
 * Strips markup from HTML text with regular expressions. stripHtml removes script blocks, then
 * style blocks, then every remaining tag; removeAnchorTags removes only opening and closing a
 * tags. Both compile case-insensitive patterns on each call, return the text with the matches
 * deleted, and give "" if a step throws. Neither decodes entities such as &amp;.
 */
package toutiao.yiimuu.appone.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtil {

    public static final HtmlUtil INSTANCE = new HtmlUtil();

    /**
     * 删除css、js、和去除 HTML 标签
     */
    public static final String stripHtml(String inputString) {
        // A null input fails this check outside the try, so it throws instead of returning "".
        Intrinsics.checkParameterIsNotNull(inputString, "inputString");
        String str;
        try {
            // Order matters. Script and style blocks are removed together with their contents
            // before the generic tag pattern runs. Otherwise only their tags would go and the JS
            // or CSS text would stay. The lazy [\s\S]*? ends each block at its own closing tag, so
            // text between two blocks is kept. Flag 2 is Pattern.CASE_INSENSITIVE.
            String[] regEx_script = new String[]{"<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", "<[^>]+>"};
            // Whitespace inside the tags is tolerated: "< script type='x'>a</ script >" is removed
            // whole, contents included.
            Pattern pScript = Pattern.compile(regEx_script[0], 2);
            Intrinsics.checkExpressionValueIsNotNull(pScript, "Pattern.compile(regEx_sc\u2026Pattern.CASE_INSENSITIVE)");
            Matcher mScript = pScript.matcher((CharSequence)inputString);
            Intrinsics.checkExpressionValueIsNotNull(mScript, "p_script.matcher(htmlStr)");
            // A script tag with no closing tag does not match here. The generic pass later removes
            // only the tag, so "<script>alert(1)" becomes "alert(1)".
            String htmlStr = mScript.replaceAll("");
            Intrinsics.checkExpressionValueIsNotNull((Object) htmlStr, "m_script.replaceAll(\"\")");
            String regEx_style = regEx_script[1];
            Pattern pStyle = Pattern.compile(regEx_style, 2);
            Intrinsics.checkExpressionValueIsNotNull(pStyle, "Pattern.compile(regEx_st\u2026Pattern.CASE_INSENSITIVE)");
            Matcher mStyle = pStyle.matcher((CharSequence)htmlStr);
            Intrinsics.checkExpressionValueIsNotNull(mStyle, "p_style.matcher(htmlStr)");
            htmlStr = mStyle.replaceAll("");
            Intrinsics.checkExpressionValueIsNotNull((Object) htmlStr, "m_style.replaceAll(\"\")");
            // At least one character must sit between the brackets, so "<>" is kept. A "<" with no
            // later ">" also stays. But "a < b > c" becomes "a  c", because everything from "<" to
            // ">" counts as a tag.
            String regEx_html = regEx_script[2];
            Pattern pHtml = Pattern.compile(regEx_html, 2);
            Intrinsics.checkExpressionValueIsNotNull(pHtml, "Pattern.compile(regEx_ht\u2026Pattern.CASE_INSENSITIVE)");
            Matcher mHtml = pHtml.matcher((CharSequence)htmlStr);
            Intrinsics.checkExpressionValueIsNotNull(mHtml, "p_html.matcher(htmlStr)");
            // Whitespace and line breaks left where tags stood are not collapsed or trimmed.
            htmlStr = mHtml.replaceAll("");
            Intrinsics.checkExpressionValueIsNotNull((Object) htmlStr, "m_html.replaceAll(\"\")");
            str = htmlStr;
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * html 文本中，去掉所有带<a>的标签。
     *
     */
    public static final String removeAnchorTags(String inputString) {
        Intrinsics.checkParameterIsNotNull(inputString, "inputString");
        String str;
        try {
            // Only the tags are removed; the link text between them stays in the result.
            String regEx_a_begin_html = "<a\\b[^>]*>";
            // The closing pattern is literal, so "</a >" with a space is left in place. "<a
            // href='u'>link</a>" becomes "link".
            String regEx_a_end_html = "</a>";
            Pattern p_a_begin_html = Pattern.compile(regEx_a_begin_html, 2);
            Intrinsics.checkExpressionValueIsNotNull(p_a_begin_html, "Pattern.compile(regEx_AB\u2026Pattern.CASE_INSENSITIVE)");
            Matcher m_a_begin_html = p_a_begin_html.matcher((CharSequence)inputString);
            Intrinsics.checkExpressionValueIsNotNull(m_a_begin_html, "p_a_begin_html.matcher(htmlStr)");
            // inputString is reused to hold the text after the first pass, so the closing-tag pass
            // runs on text whose opening tags are already gone.
            inputString = m_a_begin_html.replaceAll("");
            Intrinsics.checkExpressionValueIsNotNull((Object) inputString, "m_a_begin_html.replaceAll(\"\")");
            Pattern p_a_end_html = Pattern.compile(regEx_a_end_html, 2);
            Intrinsics.checkExpressionValueIsNotNull(p_a_end_html, "Pattern.compile(regEx_AE\u2026Pattern.CASE_INSENSITIVE)");
            Matcher m_a_end_html = p_a_end_html.matcher((CharSequence)inputString);
            Intrinsics.checkExpressionValueIsNotNull(m_a_end_html, "p_a_end_html.matcher(htmlStr)");
            inputString = m_a_end_html.replaceAll("");
            Intrinsics.checkExpressionValueIsNotNull((Object) inputString, "m_a_end_html.replaceAll(\"\")");
            str = inputString;
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private  HtmlUtil() {
    }
}
