/*
 * Accepts file names that end in ttf. The check is case-sensitive and needs no dot, so FONT.TTF is
 * rejected.
 */
package com.gallevio.android.spark.dynamicwidgets;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFilenameFilter implements FilenameFilter {
        private WidgetStyleSelection selection;
        
        TtfFilenameFilter(WidgetStyleSelection selection) {
                this.selection = selection;
        }

        public final boolean accept(File dir, String filename) {
                return filename.endsWith("ttf");
        }
}
