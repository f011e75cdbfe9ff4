// Stand-in for JetpackMvvm's NetState (me.hgj.jetpackmvvm), which no registry serves.
package me.hgj.jetpackmvvm.network.manager

class NetState(val isSuccess: Boolean)
