/*
 * Stand-in for the Ethereum JSON-RPC node (Infura) that web3j calls from Web3Client and
 * InfuraWebSocketConnector, served by Backend under /eth. It answers the calls the app makes:
 * web3_clientVersion, eth_blockNumber, eth_gasPrice, eth_getBalance, eth_getTransactionCount,
 * eth_sendRawTransaction and eth_getTransactionReceipt. A sent transaction is decoded and its
 * signature checked; it must carry the sender's next nonce and be covered by its balance, then it
 * is mined at once into a block of its own, and its recipient and value are handed to onTransfer (the
 * server takes ETH sent to a purchase's address as its payment). An address the node has not seen yet
 * starts with dent.eth.genesis ether (default 1), as on a development chain.
 */
package dentbackend;

import com.fasterxml.jackson.databind.JsonNode;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

import static dentbackend.State.m;

final class EthNode {

    private static final BigInteger GAS_PRICE = BigInteger.valueOf(20_000_000_000L), GAS = BigInteger.valueOf(21_000);
    private final BigInteger genesis = Convert.toWei(new BigDecimal(System.getProperty("dent.eth.genesis", "1")), Convert.Unit.ETHER).toBigInteger();
    private final Map<String, BigInteger> balances = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();
    private final Map<String, Map<String, Object>> receipts = new HashMap<>();
    private long block = 1;
    /** Told of each mined transfer: its recipient (lower case) and value in wei. */
    java.util.function.BiConsumer<String, BigInteger> onTransfer = (to, wei) -> { };

    Object call(JsonNode request) {
        Object id = request.path("id").isNumber() ? request.path("id").asLong() : request.path("id").asText();
        JsonNode params = request.path("params");
        try {
            Object result = switch (request.path("method").asText()) {
                case "web3_clientVersion" -> "dent-local-node/1.0";
                case "eth_blockNumber" -> Numeric.encodeQuantity(BigInteger.valueOf(block));
                case "eth_gasPrice" -> Numeric.encodeQuantity(GAS_PRICE);
                case "eth_getBalance" -> Numeric.encodeQuantity(balance(params.path(0).asText()));
                case "eth_getTransactionCount" -> Numeric.encodeQuantity(BigInteger.valueOf(nonces.getOrDefault(key(params.path(0).asText()), 0L)));
                case "eth_sendRawTransaction" -> send(params.path(0).asText());
                case "eth_getTransactionReceipt" -> receipts.get(params.path(0).asText().toLowerCase());
                default -> throw new IllegalArgumentException("-32601 the method " + request.path("method").asText() + " does not exist");
            };
            Map<String, Object> out = m("jsonrpc", "2.0", "id", id);
            out.put("result", result);
            return out;
        } catch (IllegalArgumentException | java.security.SignatureException e) {
            String msg = String.valueOf(e.getMessage());
            int code = msg.startsWith("-32601") ? -32601 : -32000;
            return m("jsonrpc", "2.0", "id", id, "error", m("code", code, "message", msg.replaceFirst("^-32601 ", "")));
        }
    }

    private static String key(String address) { return address.toLowerCase(); }

    private BigInteger balance(String address) { return balances.computeIfAbsent(key(address), a -> genesis); }

    private String send(String hex) throws java.security.SignatureException {
        RawTransaction tx;
        try {
            tx = TransactionDecoder.decode(hex);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("rlp: invalid transaction");
        }
        if (!(tx instanceof SignedRawTransaction signed)) throw new IllegalArgumentException("transaction is not signed");
        String from = key(signed.getFrom()), to = key(tx.getTo());
        long nonce = nonces.getOrDefault(from, 0L);
        if (tx.getNonce().longValue() != nonce) throw new IllegalArgumentException("nonce " + tx.getNonce() + " is not the next nonce " + nonce);
        BigInteger gasPrice = tx.getGasPrice() == null ? GAS_PRICE : tx.getGasPrice();
        BigInteger cost = tx.getValue().add(GAS.multiply(gasPrice));
        if (balance(from).compareTo(cost) < 0) throw new IllegalArgumentException("insufficient funds for gas * price + value");
        balances.put(from, balance(from).subtract(cost));
        balances.put(to, balance(to).add(tx.getValue()));
        nonces.put(from, nonce + 1);
        block++;
        String hash = Hash.sha3(hex).toLowerCase();
        String blockHash = Hash.sha3(Numeric.toHexStringWithPrefix(BigInteger.valueOf(block)));
        receipts.put(hash, m("transactionHash", hash, "transactionIndex", "0x0", "blockHash", blockHash,
                "blockNumber", Numeric.encodeQuantity(BigInteger.valueOf(block)), "from", from, "to", to,
                "cumulativeGasUsed", Numeric.encodeQuantity(GAS), "gasUsed", Numeric.encodeQuantity(GAS),
                "effectiveGasPrice", Numeric.encodeQuantity(gasPrice), "status", "0x1", "type", "0x0",
                "logs", java.util.List.of(), "logsBloom", "0x" + "0".repeat(512)));
        onTransfer.accept(to, tx.getValue());
        return hash;
    }
}
