/*
 * Holds a blockchain address with its network and a description. Jackson fills it through the
 * no-arg constructor and setters, and code can also build it with the three-argument constructor.
 * isValid checks the address against the network's validation. Equality and hashing use all three
 * fields, so two wallets that differ only in description are unequal.
 */
package com.zallatia.dentcore.model.wallets

import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Wallet() {
  var address: String = ""
  var description: String = ""

  @JsonProperty("network")
  var blockchainNetwork: BlockchainNetwork = BlockchainNetwork()

  constructor(
    address: String,
    blockchainNetwork: BlockchainNetwork,
    description: String
  ) : this () {
    this.address = address
    this.blockchainNetwork = blockchainNetwork
    this.description = description
  }

  fun isValid(): Boolean {
    // If the network has no addressValidation, every wallet on it is invalid, even one with a
    // non-empty address.
    val blockchainAddressValidation = blockchainNetwork.addressValidation ?: return false
    return blockchainAddressValidation.matches(address)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as Wallet

    if (address != other.address) return false
    if (blockchainNetwork != other.blockchainNetwork) return false
    if (description != other.description) return false

    return true
  }

  override fun hashCode(): Int {
    var result = address.hashCode()
    result = 31 * result + blockchainNetwork.hashCode()
    result = 31 * result + description.hashCode()
    return result
  }
}
