package unnamed

/** The around-closure that AspectJ's weaving gives each woven call. */
typealias ClosureBase = org.aspectj.runtime.internal.AroundClosure
