package model

/** The site picker's store (app.model.AppListItem). */
typealias AppListItem = app.model.AppListItem
