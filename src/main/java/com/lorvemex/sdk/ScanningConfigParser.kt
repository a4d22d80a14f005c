/*
 * Parses scanning configuration and error payloads from JSON text using tables of field
 * descriptions. A caller turns a string into a JSONObject with parseJsonObject, then passes it to
 * parseFields with one of the companion tables. Each ConfigField gives a key, says whether it must
 * be present and sets the type the converted value must have, with optional parser and transformer
 * lambdas. parseFields converts nested JSON through parseElement, checks each value's type, runs
 * the lambdas and collects the results by key, or returns the first error. The whitelist and
 * blacklist lambdas call back into the shared parser to read nested condition lists the same way.
 */
package com.lorvemex.sdk

import app.config.BuildId
import app.config.DoubleHolder
import app.config.EntryList
import app.config.MapHolder
import app.config.UrlPatterns
import app.config.ValueMap
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own; the field tables and the shared JsonParser2 live in the companion.
 */
class ScanningConfigParser {

    /**
     * The type is checked against the value after parseElement has converted it, not against the
     * raw JSON. A null from parser fails the whole parse, even for optional fields. transformer
     * then runs on the non-null parser output, and its result is stored as is.
     */
    class ConfigField<TypeInput : Any>(
        val name: String,
        val required: Boolean,
        val type: KClass<TypeInput>,
        val parser: ((Any) -> Any?)? = null,
        val transformer: ((Any) -> Any?)? = null
    )

    companion object {
        @JvmField
        val parser = JsonParser2()

        /**
         * Keys are looked up literally, so a dotted name such as inWebView.enabled must be one
         * top-level key, not a nested path. Only adServer is required here; a missing optional key
         * is skipped and leaves no entry in the result.
         */
        @JvmField
        val scanningFields: Array<ConfigField<*>> = arrayOf(
            ConfigField("adServer", true, String::class, {
                // A string that java.net.URL cannot parse gives null, which parseFields reports as
                // ParserConstructorFailed.
                when (it) {
                    is String -> try {
                        URL(it)
                    } catch (e: MalformedURLException) {
                        null
                    }
                    else -> null
                }
            }),
            ConfigField("inWebView.enabled", false, Boolean::class),
            ConfigField("inWebView.deactivation.rules", false, HashMap::class, {
                // The unchecked cast relies on parseElement building every object map with String
                // keys.
                when (it) {
                    is HashMap<*, *> -> ValueMap(it as HashMap<String, Any>)
                    else -> null
                }
            }),
            ConfigField("inWebView.providers", false, ArrayList::class, {
                // Each provider entry must be an object whose n and r values are strings. Any
                // failed cast, including a missing key, is caught by runCatching and turns the
                // whole list into null, which fails the parse.
                kotlin.runCatching {
                    EntryList(
                        (it as ArrayList<*>).map {
                            val providerInfo = it as HashMap<String, Any>
                            EntryList.NamedValue(
                                providerInfo["n"] as String,
                                providerInfo["r"] as String
                            )
                        }.toTypedArray()
                    )
                }.getOrNull()
            }),
            ConfigField("inWebView.creative.rate", false, Number::class),
            ConfigField("inWebView.scanning.enabled", false, Boolean::class),
            ConfigField("inWebView.scanning.rules", false, HashMap::class, {
                when (it) {
                    is HashMap<*, *> -> ValueMap(it as HashMap<String, Any>)
                    else -> null
                }
            }),
            ConfigField("inWebView.autoCloseInterstitials", false, Number::class),
            ConfigField("inWebView.errors.reportSpecific", false, Boolean::class),
            ConfigField("inWebView.errors.reportGeneric", false, Boolean::class),
            ConfigField("inWebView.adReporter.enabled", false, Boolean::class),
            ConfigField("inWebView.passback.variables", false, HashMap::class, {
                when (it) {
                    is HashMap<*, *> -> MapHolder(it as HashMap<String, Any>)
                    else -> null
                }
            }),
            ConfigField("inWebView.debug.enabled", false, Boolean::class),
            ConfigField("inApp.enable.rate", false, Number::class),
            ConfigField("inApp.config.timeToLive", false, Number::class, {
                // Any JSON number, integer or decimal, is widened to Double, so 30 becomes
                // DoubleHolder(30.0).
                when (it) {
                    is Number -> DoubleHolder(it.toDouble())
                    else -> null
                }
            }),
            ConfigField("inApp.config.mergePolicy", false, String::class, {
                // Labels are matched exactly and are case-sensitive.
                when (it) {
                    is String -> when (it) {
                        "inApp" -> MergePolicy.InApp
                        "inApp<+cdn" -> MergePolicy.InAppAppendedByCDN
                        "cdn<+inApp" -> MergePolicy.CDNAppendedByInApp
                        "inApp<*cdn" -> MergePolicy.InAppModifiedByCDN
                        "cdn<*inApp" -> MergePolicy.CDNModifiedByInApp
                        "inApp<+*cdn" -> MergePolicy.InAppAppendedAndModifiedByCDN
                        "cdn<+*inApp" -> MergePolicy.CDNAppendedAndModifiedByInApp
                        else -> null
                    }
                    else -> null
                }
            }),
            ConfigField("inApp.environment.rate", false, Number::class),
            ConfigField("inApp.scanning.enabled", false, Boolean::class),
            ConfigField("inApp.scanning.cdn", false, String::class, {
                when (it) {
                    is String -> try {
                        URL(it)
                    } catch (e: MalformedURLException) {
                        null
                    }
                    else -> null
                }
            }),
            ConfigField("inApp.scanning.version", false, String::class, {
                when (it) {
                    is String -> {
                        // The pattern accepts exactly twelve digits and nothing else. For example,
                        // 123456789012 gives a BuildId, while 12345 or 12345678901a give
                        // InWebViewVersionInvalidFormat.
                        val patternResult: Result<Pattern, LorvemexError> = try {
                            Result.Success(Pattern.compile("^\\d{12}\$"))
                        } catch (e: PatternSyntaxException) {
                            Result.Failure(LorvemexError.InWebViewVersionRegexFailed(e))
                        }
                        val versionResult: Result<BuildId, LorvemexError> = when (patternResult) {
                            is Result.Success -> if (patternResult.value.matcher(it).matches()) {
                                Result.Success(BuildId(it))
                            } else {
                                Result.Failure(LorvemexError.InWebViewVersionInvalidFormat(it))
                            }
                            is Result.Failure -> Result.Failure(patternResult.error)
                        }
                        // Both failure kinds collapse to null here, so parseFields reports only
                        // ParserConstructorFailed and the specific error is dropped.
                        when (versionResult) {
                            is Result.Success -> versionResult.value
                            is Result.Failure -> null
                        }
                    }
                    else -> null
                }
            }),
            ConfigField("inApp.scanning.enablePolicy", false, String::class, {
                when (it) {
                    is String -> {
                        // The string must equal a FilterMode label exactly; no match gives null
                        // and therefore a failed parse.
                        val policy = FilterMode.values().find { mode -> mode.label == it }
                        val policyResult: Result<FilterMode, LorvemexError> = if (policy == null) {
                            Result.Failure(LorvemexError.ScanningEnablePolicyInvalidFormat(it))
                        } else {
                            Result.Success(policy)
                        }
                        when (policyResult) {
                            is Result.Success -> policyResult.value
                            is Result.Failure -> null
                        }
                    }
                    else -> null
                }
            }),
            ConfigField("inApp.scanning.whitelist", false, String::class, { parser.parseScanningConditionList(it) }),
            ConfigField("inApp.scanning.blacklist", false, String::class, { parser.parseScanningConditionList(it) }),
            ConfigField("inApp.debug.enabled", false, Boolean::class)
        )

        /**
         * Every entry is required, so the first missing key ends parsing with
         * ParserRequiredFieldMissing; message must be a JSON object.
         */
        @JvmField
        val errorFields: Array<ConfigField<*>> = arrayOf(
            ConfigField("label", true, String::class),
            ConfigField("src", true, String::class),
            ConfigField("message", true, HashMap::class),
            ConfigField("property_id", true, String::class, {
                // PropertyId.from decides whether the value is valid; a Failure becomes null and
                // fails the parse.
                when (it) {
                    is String -> when (val result = PropertyId.from(it)) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    }
                    else -> null
                }
            }),
            ConfigField("uh", true, String::class)
        )

        /**
         * The single required key read by parseScanningConditionList; parseFields checks only the
         * list type, not the types of its elements.
         */
        @JvmField
        val urlRegexFields: Array<ConfigField<*>> = arrayOf(
            ConfigField("urlRegexes", true, ArrayList::class)
        )
    }

    /**
     * The label is the text passed into parser errors to name where the failing input came from.
     */
    enum class ConfigSource(val label: String) {
        ConfigCDN("Remote Config"),
        ScanningScript("Scanner"),
        PayloadToWerror("PayloadToWerror"),
        WerrorToPayload("WerrorToPayload"),
        SampleToPayload("SampleToPayload"),
        ScanningConditionList("ScanningConditionList")
    }

    /**
     * Has no fields, so one instance can be shared, as the companion does.
     */
    class JsonParser2 {

        // Recursively turns JSON objects into HashMaps and JSON arrays into ArrayLists.
        fun parseElement(value: Any?): Any? = when (value) {
            // A null input comes back unchanged. JSONObject.NULL falls through to the else branch
            // and is kept as that object rather than turned into null.
            null -> value
            is JSONObject -> {
                val map = HashMap<String, Any>()
                // Keys whose get throws are skipped rather than failing the map. The assertion
                // holds because parseElement returns null only for null input.
                value.keys().forEach { key -> value.runCatching { get(key) }.getOrNull()?.let { obj -> map[key] = parseElement(obj)!! } }
                map
            }
            is JSONArray -> List(value.length()) { index -> value.runCatching { get(index) }.getOrNull()?.let { parseElement(it) } }.filterNotNull()
            else -> value
        }

        /**
         * Wraps the JSONObject constructor so that malformed text becomes a ParserToJSONError
         * tagged with the source label instead of an exception.
         */
        fun parseJsonObject(source: ConfigSource, string: String): Result<JSONObject, LorvemexError> = try {
            Result.Success(JSONObject(string))
        } catch (e: JSONException) {
            Result.Failure(LorvemexError.ParserToJSONError(source.label, e))
        }

        // Reads the given fields from the object, stopping at the first error.
        fun parseFields(
            source: ConfigSource,
            obj: JSONObject,
            fields: Array<ConfigField<*>>
        ): Result<HashMap<String, Any?>, LorvemexError> {
            val processedFields = HashMap<String, Any?>()
            var error: LorvemexError? = null
            for (field in fields) {
                // JSONObject.get throws for an absent key, so null here means the key is missing.
                // An explicit JSON null arrives as JSONObject.NULL and goes on to the type check.
                val value: Any? = try {
                    obj.get(field.name)
                } catch (e: JSONException) {
                    null
                }
                if (value == null) {
                    if (!field.required) {
                        continue
                    }
                    error = LorvemexError.ParserRequiredFieldMissing(source.label, field.name)
                    break
                }
                val element = parseElement(value)!!
                // For example, the string "yes" under inWebView.enabled fails this check against
                // Boolean and stops parsing with ParserWrongDataType.
                if (!field.type.isInstance(element)) {
                    error = LorvemexError.ParserWrongDataType(source.label, field.name, field.type, element.javaClass)
                    break
                }
                var processedValue: Any? = element
                val fieldParser = field.parser
                if (fieldParser != null) {
                    processedValue = fieldParser(element)
                    // Any parser's null counts as failure, so an invalid optional value fails the
                    // parse instead of being skipped.
                    if (processedValue == null) {
                        error = LorvemexError.ParserConstructorFailed(source.label, field.name)
                    }
                }
                // processedValue can be null here only after a parser returned null, so this break
                // always follows the error set just above.
                if (processedValue == null) {
                    break
                }
                // Runs only on a non-null value; whatever it returns, null included, is stored
                // under the field name.
                val transformer = field.transformer
                if (transformer != null) {
                    processedValue = transformer(processedValue)
                }
                processedFields[field.name] = processedValue
            }
            // On error the partly filled map is discarded. The success map holds only keys that
            // were present, so an absent optional key has no entry rather than a null one.
            return error?.let { Result.Failure(it) } ?: Result.Success(processedFields)
        }

        /**
         * Takes Any because field parsers call it with the raw value. For example, the string
         * {"urlRegexes":["a.*"]} gives UrlPatterns with one pattern. A non-string, malformed JSON
         * or a missing urlRegexes key gives null, which the calling whitelist or blacklist field
         * then reports as ParserConstructorFailed.
         */
        fun parseScanningConditionList(string: Any): UrlPatterns? {
            if (string !is String) {
                return null
            }
            val source = ConfigSource.ScanningConditionList
            val json = when (val jsonResult = parseJsonObject(source, string)) {
                is Result.Success -> jsonResult.value
                is Result.Failure -> return null
            }
            return when (val fieldsResult = parseFields(source, json, urlRegexFields)) {
                is Result.Success -> {
                    // Success means the required key was present and parseFields confirmed its
                    // value is an ArrayList.
                    @Suppress("UNCHECKED_CAST")
                    UrlPatterns((fieldsResult.value["urlRegexes"] as ArrayList<String>).toTypedArray())
                }
                is Result.Failure -> null
            }
        }
    }
}
