/*
 * Turns a marked-up string into a title and body: [n], [c] and [s] become a newline, a colon and a
 * slash, and GLOMTNAME becomes the app name. A leading [t]…[t] section becomes the title;
 * otherwise the app name is used.
 */
package com.welritro.mtrussliband.widget;

import com.welritro.mtrussliband.core.MTrussSDK;

public class TitledText {

    public String title = "";
    public String body = "";

    public TitledText(String str) {

        try {

            String basicText = str.trim().replace("[n]", "\n").replace("[c]", ":").replace("[s]", "/").replaceAll("GLOMTNAME",MTrussSDK.GLO_APP_NAME);
            if (basicText.length() == 0)
                return;

            body = basicText;

            if (basicText.startsWith("[t]")) {

                basicText = basicText.substring(3);
                // Without a closing [t], indexOf returns -1 and substring throws. The catch then
                // leaves title empty and body holding the text with its leading [t].
                title = basicText.substring(0, basicText.indexOf("[t]"));
                body = basicText.substring(basicText.indexOf("[t]") + 3);
           }

            if (title.length() == 0)
                title = MTrussSDK.GLO_APP_NAME;

        } catch (Exception ex) {

        }
    }
}
