/*
 * Models each failure the SDK can report as a subclass of one sealed class, each carrying a fixed
 * numeric code and the values needed to describe it. Callers can tell cases apart by code or type
 * and call description() for readable text. description() creates a StringBuilder, wraps it in a
 * root-locale Formatter and passes that to the subclass's getDescription, which writes its
 * formatted message into it. Every property is a val, so an instance can be described any number
 * of times with the same result. The cases are grouped by phase: initialization, parameter checks,
 * parsing, downloading, uploading, hooks, runtime setup and interrupted waits.
 */
package com.lorvemex.sdk

import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.util.Formatter
import java.util.Locale
import java.util.regex.PatternSyntaxException
import kotlin.reflect.KClass
import org.json.JSONException

/**
 * Each subclass passes a constant code, running 0 through 36 in declaration order with no gaps or
 * repeats. A new case should take an unused number, because renumbering would shift every code
 * after it. Because the class is sealed, all subclasses live in this file, so a when over an error
 * can be exhaustive.
 */
sealed class LorvemexError(val code: Int) {

    /*  Initialization  */
    class LorvemexAlreadyInitialized : LorvemexError(0) {
        /**
         * The format string has no specifiers, so format only copies the constant text into the
         * builder.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Lorvemex SDK: SDK is already initialized")
        }
    }
    class LorvemexIsAlreadyBeingInitialized : LorvemexError(1) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Lorvemex SDK: SDK is already being initialized")
        }
    }

    /*  Property ID parameter  */
    /** Property ID regular expression failed to compile */
    class PropertyIDRegexFailed(val exception: PatternSyntaxException) : LorvemexError(2) {
        /**
         * %1$s is a positional specifier, naming argument 1 explicitly. If localizedMessage is
         * null, Formatter prints the text null in its place.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Property ID: Regular expression compilation failed with error \"%1\$s\"", exception.localizedMessage)
        }
    }
    /** Property ID does not match regular expression */
    class PropertyIDInvalidFormat(val propertyIDValue: String) : LorvemexError(3) {
        /**
         * Example: PropertyIDInvalidFormat("ab-1").description() yields Property ID: "ab-1" has
         * invalid format, with the value quoted exactly as given.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Property ID: \"%1\$s\" has invalid format", propertyIDValue)
        }
    }

    /*  inWebViewVersion parameter */
    /** InWebViewVersion regular expression failed to compile */
    class InWebViewVersionRegexFailed(val exception: PatternSyntaxException) : LorvemexError(4) {
        /**
         * Codes 4 and 5 both label their message "Scanning Script Version", not the parameter name
         * used by the class.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Scanning Script Version: Regular expression compilation failed with error \"%1\$s\"", exception.localizedMessage)
        }
    }
    /** InWebViewVersion does not match regular expression */
    class InWebViewVersionInvalidFormat(val inWebViewVersionValue: String) : LorvemexError(5) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Scanning Script Version: \"%1\$s\" has invalid format", inWebViewVersionValue)
        }
    }

    /*  scanningEnablePolicy parameter  */
    /** ScanningEnablePolicy value has invalid format */
    class ScanningEnablePolicyInvalidFormat(val scanningEnablePolicyValue: String) : LorvemexError(6) {
        /**
         * Only the raw string is kept, so the message shows the supplied text unchanged.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Scanning Enable Policy: \"%1\$s\" has invalid format", scanningEnablePolicyValue)
        }
    }

    /*  Parser generic  */
    /** Part of the generic process for parsing */

    class ParserRequiredFieldMissing(val taskName: String, val missingFieldName: String) : LorvemexError(7) {
        /**
         * Both names are inserted verbatim, in the order the task is named first and the missing
         * key second.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Parsing \"%1\$s\": Required field \"%2\$s\" missing", taskName, missingFieldName)
        }
    }

    /**
     * requiredType is a KClass but presentType is a Java Class, so the first is bridged with .java
     * before canonicalName is read. A local or anonymous class has no canonical name, and the
     * message then shows null. Example: String::class and Integer give must have type
     * "java.lang.String" but has type "java.lang.Integer".
     */
    class ParserWrongDataType(val taskName: String, val fieldName: String, val requiredType: KClass<*>, val presentType: Class<*>) : LorvemexError(8) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Parsing \"%1\$s\": Field \"%2\$s\" must have type \"%3\$s\" but has type \"%4\$s\"", taskName, fieldName, requiredType.java.canonicalName, presentType.canonicalName)
        }
    }

    /** Converting JSON property to native object as failed */
    class ParserConstructorFailed(val taskName: String, val fieldName: String) : LorvemexError(9) {
        /**
         * Only the two names are stored, not a cause, so the message does not say why construction
         * failed.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Parsing \"%1\$s\": Constructing value from field \"%2\$s\" failed", taskName, fieldName)
        }
    }

    class ParserToJSONError(val taskName: String, val jsonError: JSONException) : LorvemexError(10) {
        /**
         * jsonError is passed whole, so %s prints its toString. For a Throwable that is the class
         * name followed by the message, unlike the cases that print only localizedMessage.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Parsing \"%1\$s\": JSON parsing failed with error: \"%2\$s\"", taskName, jsonError)
        }
    }

    /**
     * The whole input string is echoed into the message, so a long payload gives an equally long
     * description.
     */
    class ParserStringIsNotBase64Data(val taskName: String, val stringBase64: String) : LorvemexError(11) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Parsing \"%1\$s\": string \"%2\$s\" is not a valid Base64 encoded string", taskName, stringBase64)
        }
    }

    /*  Downloading  */
    /** When initial request to download failed */
    class DownloadFailed(val url: URL, val exception: IOException) : LorvemexError(12) {
        /**
         * The same toString rule applies here, so the text includes the IOException class name as
         * well as its message.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": failed with error: \"%2\$s\"", url.toString(), exception)
        }
    }

    /** When the return data from a request is nil */
    class DownloadNoData(val url: URL) : LorvemexError(13) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": returned no data", url.toString())
        }
    }

    /** Response to request was not OK */
    class DownloadHTTPResponseNotOK(val url: URL, val responseCode: Int, val response: String?, val headers: Map<String, List<String>>) : LorvemexError(14) {
        /**
         * Only the URL and status code reach the message. The response body, which may be null,
         * and the headers stay on the instance for callers that read them. Example: code 404 gives
         * responded with failure code "404".
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": responded with failure code \"%2\$d\"", url.toString(), responseCode)
        }
    }

    /** Failed to update the URL */
    class DownloadCouldNotComposeURL(val url: URL) : LorvemexError(15) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": could not update url", url.toString())
        }
    }

    /** Connection is nil */
    class DownloadConnectionIsNull(val url: URL) : LorvemexError(16) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": could not connect", url.toString())
        }
    }

    /** Input stream is nil */
    class DownloadInputStreamIsNull(val url: URL) : LorvemexError(17) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Downloading \"%1\$s\": input stream missing", url.toString())
        }
    }

    /*  Uploading */
    class UploadFailed(val url: URL, val exception: Exception) : LorvemexError(18) {
        /**
         * This case accepts any Exception but prints only localizedMessage, so the exception class
         * does not appear in the text.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Uploading \"%1\$s\": failed with error: \"%2\$s\"", url.toString(), exception.localizedMessage)
        }
    }

    class UploadHTTPResponseNotOK(val url: URL, val responseCode: Int) : LorvemexError(19) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Uploading \"%1\$s\": responded with failure code \"%2\$d\"", url.toString(), responseCode)
        }
    }

    class UploadConnectionIsNull(val url: URL) : LorvemexError(20) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Uploading \"%1\$s\": could not connect", url.toString())
        }
    }

    class UploadConnectionUnexpectedType(val url: URL, val type: Class<out URLConnection>) : LorvemexError(21) {
        override fun getDescription(formatter: Formatter) {
            // canonicalName is read from the connection's actual class. It can be null, and is
            // then printed as null.
            formatter.format("Uploading \"%1\$s\": connection has unexpected class \"%2\$s\"", url.toString(), type.canonicalName)
        }
    }

    /** Output stream is nil */
    class UploadOutputStreamIsNull(val url: URL) : LorvemexError(22) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Uploading \"%1\$s\": output stream missing", url.toString())
        }
    }

    class UploadInputStreamIsNull(val url: URL) : LorvemexError(23) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Uploading \"%1\$s\": input stream missing", url.toString())
        }
    }

    /*  Others  */
    class HookError0(val taskName: String, val methodName: String) : LorvemexError(24) {
        /**
         * Codes 24 and 25 also store a method name. The number in the text (0 or 1) is not the
         * code: HookError0 has code 24.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 0 parameter \"%2\$s\"", taskName, methodName)
        }
    }
    class HookError1(val taskName: String, val methodName: String) : LorvemexError(25) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 1 parameter \"%2\$s\"", taskName, methodName)
        }
    }
    /**
     * The message says error 4 while code is 26. Codes 27 to 30 below follow the same offset, with
     * messages error 5 to error 8.
     */
    class HookError4(val taskName: String) : LorvemexError(26) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 4", taskName)
        }
    }
    class HookError5(val taskName: String) : LorvemexError(27) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 5", taskName)
        }
    }
    class HookError6(val taskName: String) : LorvemexError(28) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 6", taskName)
        }
    }
    class HookError7(val taskName: String) : LorvemexError(29) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 7", taskName)
        }
    }
    class HookError8(val taskName: String) : LorvemexError(30) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Hook \"%1\$s\": error 8", taskName)
        }
    }

    /*  Conf  */
    /**  Runtime already initialized */
    class RuntimeAlreadyInitialized : LorvemexError(31) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Runtime: runtime already initialized")
        }
    }

    /**  Hardware blacklisted */
    class HardwareBlacklisted(val manufacturer: String, val model: String, val sdk: Int) : LorvemexError(32) {
        /**
         * %3$d prints sdk as a plain decimal. Example: ("Maker", "X1", 29) gives Runtime: hardware
         * blacklisted "Maker" "X1" "29".
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Runtime: hardware blacklisted \"%1\$s\" \"%2\$s\" \"%3\$d\"", manufacturer, model, sdk)
        }
    }

    /**  Integration failed */
    class RuntimeIntegrationFailed : LorvemexError(33) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Runtime: integration failed error")
        }
    }

    /**  Load failed */
    class IntegrationLoadFailed(val exception: UnsatisfiedLinkError) : LorvemexError(34) {
        /**
         * UnsatisfiedLinkError is an Error, not an Exception, so it is stored under its own type.
         * A null localizedMessage prints as null.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Runtime: integration load failed with error \"%1\$s\"", exception.localizedMessage)
        }
    }

    /** Initialize Interrupted error */
    class InitializeInterrupted(val exception: InterruptedException) : LorvemexError(35) {
        /**
         * Codes 35 and 36 both wrap an InterruptedException. Only the Initialization or Updating
         * prefix of the message tells them apart.
         */
        override fun getDescription(formatter: Formatter) {
            formatter.format("Initialization: wait interrupted with error \"%1\$s\"", exception.localizedMessage)
        }
    }

    /** UpdateWaitInterrupted Interrupted error */
    class UpdateWaitInterrupted(val exception: InterruptedException) : LorvemexError(36) {
        override fun getDescription(formatter: Formatter) {
            formatter.format("Updating: wait interrupted with error \"%1\$s\"", exception.localizedMessage)
        }
    }

    /**
     * Each call builds a fresh StringBuilder and Formatter, so calls share no buffer and return
     * equal strings. Inside apply the receiver is the builder, and the Formatter writes into it as
     * an Appendable. Locale.ROOT keeps %d output, such as status codes, independent of the device
     * locale.
     */
    fun description(): String {
        return StringBuilder()
            .apply { getDescription(Formatter(this, Locale.ROOT))}
            .toString()
    }

    /**
     * Subclasses write their message into the given formatter instead of returning it.
     * description() backs that formatter with a new builder, so several format calls in one
     * implementation would append in order.
     */
    abstract fun getDescription(formatter: Formatter)

}
