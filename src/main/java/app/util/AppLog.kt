package app.util

typealias AppLog = util.AppLog
