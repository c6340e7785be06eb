package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of money/withdraw. No caller sets a field.
 */
class QingPingGuoWithdrawalReserveEntity
