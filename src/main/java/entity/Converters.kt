/*
 * Room type converters that store the entities' nested lists and media as Gson JSON text and read
 * them back. Each to/from pair mirrors the other: a null value becomes a null column, and a null
 * column becomes null again. Reading passes a type token, so Gson rebuilds the elements as the
 * declared classes and not as generic maps.
 */
package entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.obvomex.custom.base.utils.AttributesDataListTypeToken
import com.obvomex.custom.base.utils.CategoriesListTypeToken
import com.obvomex.custom.base.utils.ContentListTypeToken
import com.obvomex.custom.base.utils.FeaturedMediaTypeToken
import com.obvomex.custom.base.utils.StringListTypeToken
import com.obvomex.custom.base.utils.TagsListTypeToken
import com.obvomex.custom.base.utils.ValuesListTypeToken
import com.obvomex.custom.network.response.AttributesData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.FeaturedMedia
import com.obvomex.custom.network.response.Tags
import com.obvomex.custom.network.response.Values

/** Stores the posts' nested values as JSON text. */
class Converters {
    /**
     * One Gson instance serves every converter; Gson keeps no per-call state, so sharing it is
     * fine.
     */
    private val gson = Gson()

    @TypeConverter fun contentToJson(value: List<Content>?): String? = value?.let(gson::toJson)
    /**
     * The column text [] reads back as an empty list, while a null column stays null and does not
     * become an empty list.
     */
    @TypeConverter fun contentFromJson(json: String?): List<Content>? = json?.let { gson.fromJson(it, ContentListTypeToken().type) }
    @TypeConverter fun mediaToJson(value: FeaturedMedia?): String? = value?.let(gson::toJson)
    @TypeConverter fun mediaFromJson(json: String?): FeaturedMedia? = json?.let { gson.fromJson(it, FeaturedMediaTypeToken().type) }
    @TypeConverter fun categoriesToJson(value: List<Categories>?): String? = value?.let(gson::toJson)
    @TypeConverter fun categoriesFromJson(json: String?): List<Categories>? = json?.let { gson.fromJson(it, CategoriesListTypeToken().type) }
    @TypeConverter fun tagsToJson(value: List<Tags>?): String? = value?.let(gson::toJson)
    @TypeConverter fun tagsFromJson(json: String?): List<Tags>? = json?.let { gson.fromJson(it, TagsListTypeToken().type) }
    @TypeConverter fun stringsToJson(value: List<String>?): String? = value?.let(gson::toJson)
    /**
     * Plain strings still need a token, so that the result comes back typed as List<String>.
     */
    @TypeConverter fun stringsFromJson(json: String?): List<String>? = json?.let { gson.fromJson(it, StringListTypeToken().type) }
    @TypeConverter fun attributesDataToJson(value: List<AttributesData>?): String? = value?.let(gson::toJson)
    @TypeConverter fun attributesDataFromJson(json: String?): List<AttributesData>? = json?.let { gson.fromJson(it, AttributesDataListTypeToken().type) }
    /**
     * AttributeItem.values is declared non-null, so its column is always written as JSON text and
     * never as null.
     */
    @TypeConverter fun valuesToJson(value: List<Values>?): String? = value?.let(gson::toJson)
    @TypeConverter fun valuesFromJson(json: String?): List<Values>? = json?.let { gson.fromJson(it, ValuesListTypeToken().type) }
}
