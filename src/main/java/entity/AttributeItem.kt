package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvomex.custom.network.response.Values

/** A filter attribute of the posts (category, tag...) kept for offline filtering. */
@Entity(tableName = "attributes")
@TypeConverters(Converters::class)
data class AttributeItem(
    @PrimaryKey val id: String,
    val label: String?,
    val icon_name: String?,
    val values: List<Values>,
)
