package models

/** A colour stop (model.ColorItem). */
typealias ColorItem = model.ColorItem
