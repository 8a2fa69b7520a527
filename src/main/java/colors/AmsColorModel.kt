package colors

typealias AmsColorModel = model.AmsColorModel
