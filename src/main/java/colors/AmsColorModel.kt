/*
 * Lets the colors package use the model package's colour types under the same short names.
 */
package colors

typealias AmsColorModel = model.AmsColorModel
typealias ColorItem = model.ColorItem
