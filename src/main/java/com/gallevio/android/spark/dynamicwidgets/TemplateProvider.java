/*
 * Lets an object supply the TemplateEngine used to evaluate template expressions.
 */
package com.gallevio.android.spark.dynamicwidgets;

import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

public interface TemplateProvider {

    TemplateEngine getTemplate();
}
