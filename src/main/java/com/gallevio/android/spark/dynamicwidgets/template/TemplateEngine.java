/*
 * Expands each ".{...}" block in a template into the text of a chain of reflective method calls,
 * with subclasses naming the package that classes are looked up in. parse walks the text with a
 * StringCursor; calls have the form name(args) and are separated by spaces or ';'. The first call
 * is static, on the package plus the part of the name before its last '.', and each later call
 * runs on the previous result. The last result's toString, or "(null)", replaces the block from
 * '.' to '}'.
 */
package com.gallevio.android.spark.dynamicwidgets.template;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class TemplateEngine implements Serializable {

    public final String evaluate(String template) {
        return parse(new StringCursor(template));
    }

    private String parse(StringCursor cstream) {
        if (cstream != null) {
            cstream.reset();
            while (cstream.next()) {
                if (cstream.current() == '.') {
                    if (cstream.next() && cstream.current() == '{') {
                        // Marks the '.', so the whole block, ".{" included, is replaced.
                        cstream.setMark();
                        Object lastObject = null;
                        do {
                            // Reads the qualified name up to '(', leaving the cursor before it;
                            // with no '(' left, nothing is called for this step.
                            StringCursor cname = cstream.readUntil("(");
                            if (cname != null) {
                                // Collect parameters
                                List<Object> list = new ArrayList<Object>();
                                while (cstream.next()) {

                                    // Leading spaces
                                    cstream.skipChars(" ");
                                    cstream.next();

                                    char c = cstream.current();
                                    // Quoted strings end at the same quote character and have no
                                    // escapes; the next() then steps onto that closing quote.
                                    if (c == '\'' || c == '"') {
                                        String value = cstream.readUntil(c + "")
                                                .getText();
                                        cstream.next();
                                        list.add(value);
                                    } else if ("0123456789".indexOf(c) != -1) {
                                        // Steps back so readUntil's first next() reads the digit
                                        // again. Only a leading digit counts as a number, so "-1"
                                        // or ".5" is rejected; "1.5" fails parseInt and becomes a
                                        // Float, and text neither parses as throws
                                        // NumberFormatException.
                                        cstream.back();
                                        String strval = cstream.readUntil(",)")
                                                .getText();
                                        try {
                                            int intval = Integer
                                                    .parseInt(strval);
                                            list.add(intval);
                                        } catch (Exception e) {
                                            float floatval = Float
                                                    .parseFloat(strval);
                                            list.add(floatval);
                                        }
                                    } else if (c == ')') {
                                        break;
                                    } else {
                                        throw new RuntimeException("Invalid parameters for function.");
                                    }

                                    // Trailing spaces
                                    cstream.skipChars(" ");
                                    cstream.next();
                                    c = cstream.current();
                                    if (c == ')') {
                                        break;
                                    } else if (c != ',') {
                                        throw new RuntimeException(") missing in function call.");
                                    }
                                    // Steps back off the comma, so that the loop's next() lands on it as it lands on "(".
                                    cstream.back();
                                }

                                String fqmethod = cname.getText();
                                Object[] params = list.toArray();

                                String cnameStr = null;
                                // With "Foo.bar(2)" and package "p", the class is "p.Foo" and the
                                // method "bar", given the Integer 2; the class part is ignored
                                // when a previous result exists.
                                int index = fqmethod.lastIndexOf('.');
                                if (index != -1) {
                                    cnameStr = fqmethod.substring(0, index);
                                    fqmethod = fqmethod.substring(index + 1);
                                }

                                lastObject = invokeMethod(lastObject, cnameStr, fqmethod, params);
                            }
                            // A '}' ends the block; otherwise back() returns before the next name,
                            // and the loop condition's next() then back() only checks that text
                            // remains.
                            cstream.skipChars(" ;");
                            cstream.next();
                            if (cstream.current() == '}') {
                                break;
                            }
                            cstream.back();
                        } while (cstream.next() && cstream.back());
                        if (lastObject == null) {
                            cstream.replaceFromMark("(null)");
                        } else {
                            cstream.replaceFromMark(lastObject.toString());
                        }
                    }
                }
            }
            return cstream.getText();
        }
        return null;
    }

    /**
     * Candidates are the class's own public declared methods of that name, not inherited ones,
     * matched by argument count only; the first invoke that does not throw gives the result.
     * Mismatched argument types, or an instance method reached with no receiver, throw and move on
     * to the next candidate; none left gives null.
     */
    private Object invokeMethod(Object thisObj, String cname,
                                String methodName, Object[] params) {
        Class cobj = (thisObj == null) ? findClass(cname) : thisObj.getClass();
        if (cobj != null) {
            List<Method> validMethods = new ArrayList<Method>();
            Method[] methods = cobj.getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().equals(methodName)
                        && Modifier.isPublic(m.getModifiers())) {
                    validMethods.add(m);
                }
            }
            for (Method m : validMethods) {
                Class<?>[] cparams = m.getParameterTypes();
                if (cparams.length == params.length) {
                    // Lets a public method of a non-public class be invoked.
                    m.setAccessible(true);
                    try {
                        return m.invoke(thisObj, params);
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks the class up as the package plus the given name; an unknown class makes that call
     * yield null.
     */
    private Class findClass(String cname) {
        try {
            return Class.forName(getPackageName() + "." + cname);
        } catch (ClassNotFoundException e) {

        }
        return null;
    }

    protected abstract String getPackageName();

    private static final long serialVersionUID = 1L;
}
